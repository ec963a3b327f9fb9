import java.util.Random;

// A millisecond clock that can be started, paused, stopped and sampled once per frame.
// The root clock runs on the system time, a child clock on its parent's samples,
// so pausing the parent holds the child still.
final class c {

	private static final Random random = new Random();

	private final c parent;
	private boolean running;
	private int base;
	private int total;
	private int sample;

	c(c parent) {
		this.parent = parent;
	}

	// The wall clock in ms.
	static long a_3() {
		return System.currentTimeMillis();
	}

	// A random int of any sign.
	static int b() {
		return random.nextInt();
	}

	private int source() {
		return parent == null ? (int) System.currentTimeMillis() : parent.a();
	}

	// The time sampled by the last d().
	int a() {
		return sample;
	}

	// Starts or resumes.
	void a_4() {
		if (!running) {
			running = true;
			base = source();
		}
	}

	// Pauses, keeping the time reached.
	void b_2() {
		if (running) {
			d();
			total = sample;
			running = false;
		}
	}

	// Stops and resets to 0.
	void c() {
		running = false;
		total = 0;
		sample = 0;
	}

	// Takes the sample that a() returns.
	void d() {
		if (running) {
			sample = total + source() - base;
		}
	}
}
