package yomi.studio.art.story.picture.novels.puzzle.free.art.games;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "yomi.studio.art.story.picture.novels.puzzle.free.art.games";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.0.0";
  public static final int VERSION_CODE = 43;
}
