import org.junit.After;

// A test with a phone of its own, ended after the test.
public abstract class PhoneTest {
    static final String ENGLISH = "Multi-Language-Options: en";

    protected Phone phone;

    @After
    public void close() throws Exception {
        phone.close();
    }
}
