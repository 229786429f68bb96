/*
 * Sets the shared sleep flag, then loops forever on the same 210 ms busy-wait as Ultrasonic
 * without opening or reading any port.
 */
package edu.wpi.TeamM.ultrasonic;

public class umain {
    public static void main(String[] args) {
        Ultrasonic.inSleepMode = true;
        System.out.println("John");

        while(true)
        {
            double startTime = System.nanoTime();
            double currentTime;

            for(double duration = 0; duration < 210; )
            {
                currentTime = System.nanoTime();
                duration = (currentTime-startTime)/1000000;
            }
        }
    }
}
