package com.sap.ultralitejni17.implementation;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JniConfigFileTest {
    @Test
    public void connectionAndCreationStrings() {
        JniConfigFile config = new JniConfigFile("db.udb");
        assertEquals("db.udb", config.buildFilePath());
        assertEquals("DBF=db.udb", config.buildConnectionString());
        assertEquals("", config.buildCreationString());
        config.setEncryptionKey("k");
        config.setConnectionString("UID=a");
        config.setPageSize(4096);
        assertEquals("DBF=db.udb;DBKEY=k;UID=a", config.buildConnectionString());
        assertEquals("page_size=4096", config.buildCreationString());

        JniConfigFile unnamed = new JniConfigFile(null);
        unnamed.setConnectionString("DBF=x.udb");
        assertEquals("DBF=x.udb", unnamed.buildConnectionString());
    }

    @Test
    public void androidPathIsInTheFilesFolder() {
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        JniConfigFileAndroid config = new JniConfigFileAndroid(RuntimeEnvironment.getApplication(), "db.udb");
        assertEquals(new File(files, "db.udb").getPath(), config.buildFilePath());
        config.setDatabaseName("/abs/db.udb");
        assertEquals("/abs/db.udb", config.buildFilePath());
    }
}
