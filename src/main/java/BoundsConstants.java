// The screen size recorded by SpriteRects.setLayout (layouts of the 240x320 build).
final class BoundsConstants {
    static int screenWidth;
    static int screenHeight;
}
