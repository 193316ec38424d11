/*
 * Tests DistinguishRom's ROM detection by writing property lines to the file named by
 * GETPROP_FILE, then checking the detected ROM name and version, with each case replacing the
 * properties before querying.
 */
package com.lorlaren.netlibrary.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.FileWriter;

/**
 * DistinguishRom runs getprop; the build puts stubs/getprop on the PATH, reading GETPROP_FILE.
 */
public class DistinguishRomTest {
    @Test
    public void eachRomIsNamedWithItsVersion() throws Exception {
        assertRom("ro.miui.ui.version.name=V14\nro.build.version.incremental=V14.0.6\n", "miui", "V14.0.6");
        assertRom("ro.build.version.opporom=V13\nro.build.display.id=PGEM10_11_A.19\n", "coloros", "PGEM10_11_A.19");
        assertRom("ro.build.display.id=EMUI 12.0.0\n", "EMUI", "EMUI 12.0.0");
        assertRom("ro.build.display.id=Flyme 9.2.3.1A\n", "Flyme", "Flyme 9.2.3.1A");
        // With no recognized property key, both name and version fall back to "unknow".
        assertRom("ro.build.display.id=TKQ1.221114.001\n", "unknow", "unknow");
    }

    private static void assertRom(String properties, String name, String version) throws Exception {
        // FileWriter truncates the file, so properties from the previous case don't carry over.
        FileWriter writer = new FileWriter(System.getenv("GETPROP_FILE"));
        writer.write(properties);
        // Closing flushes the text before getprop reads the file.
        writer.close();
        assertEquals(name, DistinguishRom.getRomName());
        assertEquals(version, DistinguishRom.getRomVersion());
    }
}
