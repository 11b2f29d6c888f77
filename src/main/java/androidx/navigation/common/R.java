package androidx.navigation.common;

public final class R {
  private R() {}

  public static final class attr {
    public static int action = 0x7f030000;

    public static int argType = 0x7f030039;

    public static int destination = 0x7f03015f;

    public static int enterAnim = 0x7f030194;

    public static int exitAnim = 0x7f03019f;

    public static int launchSingleTop = 0x7f03024d;

    public static int mimeType = 0x7f0302fe;

    public static int nullable = 0x7f03033b;

    public static int popEnterAnim = 0x7f030365;

    public static int popExitAnim = 0x7f030366;

    public static int popUpTo = 0x7f030367;

    public static int popUpToInclusive = 0x7f030368;

    public static int popUpToSaveState = 0x7f030369;

    public static int restoreState = 0x7f0303a7;

    public static int route = 0x7f0303ac;

    public static int startDestination = 0x7f0303ed;

    public static int uri = 0x7f0304b7;

    private attr() {}
  }

  public static final class styleable {
    public static int NavAction_android_id;

    public static int NavAction_destination;

    public static int NavAction_enterAnim;

    public static int NavAction_exitAnim;

    public static int NavAction_launchSingleTop;

    public static int NavAction_popEnterAnim;

    public static int NavAction_popExitAnim;

    public static int NavAction_popUpTo;

    public static int NavAction_popUpToInclusive;

    public static int NavAction_popUpToSaveState;

    public static int NavAction_restoreState;

    public static int NavArgument_android_defaultValue;

    public static int NavArgument_android_name;

    public static int NavArgument_argType;

    public static int NavArgument_nullable;

    public static int NavDeepLink_action;

    public static int NavDeepLink_android_autoVerify;

    public static int NavDeepLink_mimeType;

    public static int NavDeepLink_uri;

    public static int NavGraphNavigator_startDestination;

    public static int Navigator_android_id;

    public static int Navigator_android_label;

    public static int Navigator_route;

    public static int[] NavAction;

    public static int[] NavArgument;

    public static int[] NavDeepLink;

    public static int[] NavGraphNavigator;

    public static int[] Navigator;

    static {
      NavGraphNavigator_startDestination = 0;
      Navigator_android_id = 1;
      Navigator_route = 2;
      Navigator_android_label = 0;
      NavDeepLink_action = 1;
      NavDeepLink_mimeType = 2;
      NavDeepLink_uri = 3;
      NavDeepLink_android_autoVerify = 0;
      NavArgument_nullable = 3;
      NavArgument_argType = 2;
      NavArgument_android_defaultValue = 1;
      NavArgument_android_name = 0;
      NavAction_restoreState = 10;
      NavAction_popUpToSaveState = 9;
      NavAction_popUpToInclusive = 8;
      NavAction_popUpTo = 7;
      NavAction_popExitAnim = 6;
      NavAction_popEnterAnim = 5;
      NavAction_launchSingleTop = 4;
      NavAction_exitAnim = 3;
      NavAction_enterAnim = 2;
      NavAction_destination = 1;
      NavAction_android_id = 0;
      NavDeepLink = new int[] {
        16844014, 0x7f030000, 0x7f0302fe, 0x7f0304b7
      };
      NavArgument = new int[] {
        16842755, 16843245, 0x7f030039, 0x7f03033b
      };
      NavGraphNavigator = new int[] {
        0x7f0303ed
      };
      Navigator = new int[] {
        16842753, 16842960, 0x7f0303ac
      };
      NavAction = new int[] {
        16842960, 0x7f03015f, 0x7f030194, 0x7f03019f, 0x7f03024d, 0x7f030365, 0x7f030366, 0x7f030367, 0x7f030368, 0x7f030369, 0x7f0303a7
      };
    }

    private styleable() {}
  }
}
