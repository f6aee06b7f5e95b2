package com.bririrex.app.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import com.bririrex.app.sdk.annotation.KeepSecret;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KeepSecretTypeAdapterFactoryTest {

    public static class Account {
        @KeepSecret
        public String token;
        public String name;
    }

    @Test
    public void keepSecretFieldIsEncryptedInJsonAndRestoredOnRead() {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new KeepSecretTypeAdapterFactory()).create();
        Account account = new Account();
        account.token = "secret-123";
        account.name = "driver";

        String json = gson.toJson(account);
        JsonObject written = JsonParser.parseString(json).getAsJsonObject();
        assertNotEquals("secret-123", written.get("token").getAsString());
        assertEquals("driver", written.get("name").getAsString());
        // The caller's object keeps its plain text.
        assertEquals("secret-123", account.token);

        Account read = gson.fromJson(json, Account.class);
        assertEquals("secret-123", read.token);
        assertEquals("driver", read.name);
    }
}
