// The colours of the firework sparks on the all-levels-done screen, set by AppTHQLoot's static block.
final class Fireworks {
	static int[] colours;
}
