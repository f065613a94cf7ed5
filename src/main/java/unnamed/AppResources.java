/*
 * Integer constants grouped into nested classes by kind: strings, styles, dimensions, drawables,
 * layouts, menus and ids. Nothing here computes anything. Callers name a value by its class and
 * field, so StringRes.action_settings and Menu.action_settings stay distinct even though they
 * share a field name.
 */
package unnamed;

public final class AppResources {
    public static final class StringRes {
        public static final int app_name=0x7f070027;
        public static final int action_settings=0x7f07001e;
        public static final int hello_world=0x7f070073;
    }

    public static final class Style {
        public static final int AppBaseTheme=0x7f0b0000;
        public static final int AppTheme=0x7f0b003e;
    }

    public static final class Dimen {
        public static final int activity_horizontal_margin=0x7f080021;
        public static final int activity_vertical_margin=0x7f080034;
    }

    public static final class Drawable2 {
        public static final int ic_launcher=0x7f02014b;
    }

    public static final class Layout {
        public static final int activity_main=0x7f03003a;
    }

    public static final class Menu {
        public static final int action_settings=0x7f0e069c;
    }

    public static final class Id {
        public static final int main=0x7f0f0002;
    }
}
