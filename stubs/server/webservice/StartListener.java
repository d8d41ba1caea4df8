// Stands in for the app's live server at test time: a JUnit run listener (registered with surefire) that starts the
// webservice stand-in (WebServiceStandIn) in the test JVM before the first test runs.
package webservice;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

@RunListener.ThreadSafe
public class StartListener extends RunListener {

    @Override
    public void testRunStarted(Description description) {
        WebServiceStandIn.start();
    }
}
