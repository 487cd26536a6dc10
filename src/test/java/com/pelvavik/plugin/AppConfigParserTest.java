/*
 * Checks that AppConfigParser posts its parameter map as JSON to the appconfig endpoint and parses
 * the answer into an AppConfig, copying the global switch and timestamp into the static Config.
 * Apps without a package and rules lacking a name or a type are dropped. An empty answer, a
 * malformed answer or no answer at all yields null.
 */
package com.pelvavik.plugin;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

import java.io.File;
import java.util.Collections;

public class AppConfigParserTest extends ServerTestBase {
    /**
     * These Config fields are static, so they are restored after each test.
     */
    @After
    public void resetConfig() {
        Config.globalSwitch = false;
        Config.timestamp = 0;
    }

    AppConfig request() {
        return new AppConfigParser(app, Collections.singletonMap("k", "v")).request();
    }

    static String rule(AppConfig c) {
        AppConfig.Rule r = c.rules.get(0);
        // Gives the count, then the first rule's name, type and value; for example 1:b/3/ shows
        // one kept rule whose missing value came out empty.
        return c.rules.size() + ":" + r.name + "/" + r.type + "/" + r.value;
    }

    @Test
    public void postsTheParamsAndParsesTheConfig() throws Exception {
        serve("/appconfig", "{'enabled':true,'globalswitch':true,'timestamp':42,"
                + "'apps':[{'package':'p.a'}],'rules':[{'rulename':'r','ruletype':2,'rulevalue':'v'}]}");
        AppConfig c = request();
        assertEquals("POST /appconfig {\"k\":\"v\"}", server.requests.get(0));
        assertTrue(c.enabled && Config.globalSwitch);
        assertEquals(42, Config.timestamp);
        assertEquals("p.a", c.apps.get(0).packageName);
        assertEquals("1:r/2/v", rule(c));
    }

    @Test
    public void skipsBadRulesAndAppsAndBadAnswers() throws Exception {
        serve("/appconfig", "{'apps':[{'name':'x'},{'package':'p'}],"
                + "'rules':[{'rulename':'a'},{'ruletype':1},{'rulename':'b','ruletype':3}]}");
        AppConfig c = request();
        assertEquals(1, c.apps.size());
        assertEquals("p", c.apps.get(0).packageName);
        assertEquals("1:b/3/", rule(c));
        for (String answer : new String[]{"", "not json", null}) {
            if (answer != null) serve("/appconfig", answer);
            else new File(folder.getRoot(), "appconfig.json").delete();
            assertNull(answer, request());
        }
    }
}
