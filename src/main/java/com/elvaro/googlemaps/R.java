package com.elvaro.googlemaps;

public final class R {
    public static final class drawable {
        public static final int ic_launcher = 2130837598;
        public static final int mark_red = 2130837677;
    }

    public static final class id {
    }

    public static final class layout {
        public static final int main = 2130903091;
    }

    public static final class string {
        public static final int app_name = 2131034145;
        public static final int hello = 2131034144;
    }
}
