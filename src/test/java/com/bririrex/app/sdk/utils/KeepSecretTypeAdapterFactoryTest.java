/*
 * Checks Gson with KeepSecretTypeAdapterFactory registered. A field marked @KeepSecret is written
 * to JSON as something other than its plain text, while an unmarked field is written as is, and
 * reading the same JSON gives the plain values back. The second test runs the round trip with a
 * List element type from a TypeToken, so the factory must reach each element, not only a top-level
 * object.
 */
package com.bririrex.app.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import com.bririrex.app.sdk.annotation.KeepSecret;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KeepSecretTypeAdapterFactoryTest {

    /**
     * Static so Gson can create it without an outer instance; token carries the annotation and
     * name is the unmarked field to compare with.
     */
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
        // Only inequality with the clear text is checked; the exact encrypted form is not pinned.
        assertNotEquals("secret-123", written.get("token").getAsString());
        assertEquals("driver", written.get("name").getAsString());
        // The caller's object keeps its plain text.
        assertEquals("secret-123", account.token);

        // The token read back equals the original, so writing and reading are inverses for the
        // marked field.
        Account read = gson.fromJson(json, Account.class);
        assertEquals("secret-123", read.token);
        assertEquals("driver", read.name);
    }

    @Test
    public void keepSecretFieldOfListElementsIsEncrypted() {
        Gson gson = new GsonBuilder().registerTypeAdapterFactory(new KeepSecretTypeAdapterFactory()).create();
        List<Account> accounts = new ArrayList<>();
        for (String name : new String[]{"driver", "passenger"}) {
            Account account = new Account();
            account.token = "secret-" + name;
            account.name = name;
            accounts.add(account);
        }
        // The anonymous TypeToken subclass keeps the List<Account> type argument that erasure
        // would drop, giving Gson the element type for both directions.
        Type type = new TypeToken<List<Account>>() {}.getType();

        String json = gson.toJson(accounts, type);
        JsonArray written = JsonParser.parseString(json).getAsJsonArray();
        assertNotEquals("secret-driver", written.get(0).getAsJsonObject().get("token").getAsString());
        assertNotEquals("secret-passenger", written.get(1).getAsJsonObject().get("token").getAsString());

        List<Account> read = gson.fromJson(json, type);
        // Checking the second element shows decryption reached past the first element of the list.
        assertEquals("secret-passenger", read.get(1).token);
        assertEquals("passenger", read.get(1).name);
    }
}
