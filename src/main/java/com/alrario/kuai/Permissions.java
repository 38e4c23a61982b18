package com.alrario.kuai;

public final class Permissions {

    public static final class JPushPermissions {

        /**
         * The permission name starts with the application id, com.alrario.kuai.
         */
        public static final String JPUSH_MESSAGE = "com.alrario.kuai.permission.JPUSH_MESSAGE";
    }
}
