package edu.wpi.TeamM.sleep;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import edu.wpi.TeamM.KioskTest;
import edu.wpi.TeamM.ultrasonic.Ultrasonic;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.BeforeAllCallback;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.testfx.util.WaitForAsyncUtils;

/**
 * The sensor thread with the stand-in in stubs/ writing the distances. The stand-in must be up
 * before the kiosk starts (KioskTest's @BeforeAll), so it starts in an extension, which runs first.
 */
class SensorTest extends KioskTest {
    private static final Path PORT = Path.of("/dev/COM13");
    private static final Path DISTANCE = Path.of("target/ultrasonic-distance");
    private static Process stub;

    @RegisterExtension
    static BeforeAllCallback startStub = context -> {
        setDistance(30);
        stub = new ProcessBuilder("stubs/ultrasonic.sh", DISTANCE.toString())
                .redirectErrorStream(true)
                .redirectOutput(Path.of("target/ultrasonic-stub.log").toFile())
                .start();
        for (int i = 0; i < 50 && !Files.exists(PORT); i++) {
            Thread.sleep(100);
        }
        if (!Files.exists(PORT)) {
            fail("the sensor stand-in made no /dev/COM13 (is socat installed?): "
                    + Files.readString(Path.of("target/ultrasonic-stub.log")));
        }
    };

    /**
     * Stops the stand-in, so no later test class gets readings, and lets this class's sensor
     * thread leave its read loop the way the code provides (screen clicked, awake, timed out).
     */
    @AfterAll
    static void stopStub() throws Exception {
        stub.destroy();
        stub.waitFor(5, TimeUnit.SECONDS);
        Files.deleteIfExists(PORT);
        Ultrasonic.inSleepMode = false;
        Ultrasonic.timeOut = true;
        Ultrasonic.screenClicked = true;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("sleepThread")) {
                thread.join(5000);
            }
        }
    }

    private static void setDistance(int cm) throws Exception {
        Files.writeString(DISTANCE, cm + "\n");
    }

    private boolean asleep() {
        return "blackScreen".equals(root().getId());
    }

    /** Waits up to the given seconds for the kiosk to be asleep (or awake); returns the seconds. */
    private double waitFor(boolean sleeping, int seconds) throws Exception {
        long start = System.nanoTime();
        WaitForAsyncUtils.waitFor(seconds, TimeUnit.SECONDS, () -> asleep() == sleeping);
        return (System.nanoTime() - start) / 1e9;
    }

    @Test
    void kioskSleepsWhenNobodyIsNearAndWakesWhenSomeoneStepsUp() throws Exception {
        // Someone stands near for longer than the 10 s idle time; the near readings keep
        // restarting the idle timer, so walking away then leaves a full 10 s before sleep.
        WaitForAsyncUtils.sleep(12, TimeUnit.SECONDS);
        assertFalse(asleep(), "a person standing near keeps the kiosk awake");

        setDistance(200);
        double slept = waitFor(true, 20);
        assertTrue(slept > 9, "slept after " + slept + " s");

        setDistance(30);
        waitFor(false, 10);
        assertNotNull(find("pathFindingButton"));

        // some 150 readings later the sensor thread still reads in its first call
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("sleepThread")) {
                assertEquals(1, Arrays.stream(thread.getStackTrace())
                        .filter(frame -> frame.getMethodName().equals("getUserDistance")).count());
            }
        }
    }
}
