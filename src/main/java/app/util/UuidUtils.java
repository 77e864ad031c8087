package app.util;

import java.util.UUID;

public class UuidUtils {

    /** 32 hex characters: a random UUID without its dashes. */
    public static String randomId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
