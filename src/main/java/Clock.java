import java.util.Random;

// A millisecond clock that can be started, paused, stopped and sampled once per frame.
// The root clock runs on the system time, a child clock on its parent's samples,
// so pausing the parent holds the child still.
final class Clock {

	private static final Random random = new Random();

	private final Clock parent;
	private boolean running;
	private int base;
	private int total;
	private int sample;

	Clock(Clock parent) {
		this.parent = parent;
	}

	// The wall clock in ms.
	static long now() {
		return System.currentTimeMillis();
	}

	// A random int of any sign.
	static int randomInt() {
		return random.nextInt();
	}

	private int source() {
		return parent == null ? (int) System.currentTimeMillis() : parent.time();
	}

	// The time sampled by the last takeSample().
	int time() {
		return sample;
	}

	// Starts or resumes.
	void start() {
		if (!running) {
			running = true;
			base = source();
		}
	}

	// Pauses, keeping the time reached.
	void pause() {
		if (running) {
			takeSample();
			total = sample;
			running = false;
		}
	}

	// Stops and resets to 0.
	void reset() {
		running = false;
		total = 0;
		sample = 0;
	}

	// Takes the sample that time() returns.
	void takeSample() {
		if (running) {
			sample = total + source() - base;
		}
	}
}
