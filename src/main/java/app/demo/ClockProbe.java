/*
 * Prints fixed greetings, returns Date objects for the moment of each call, throws wrapped
 * failures, compares successive wall-clock readings and runs empty counting loops. The class has
 * no fields, so each method stands alone and may be called in any order.
 */
package app.demo;

import java.util.Date;

public class ClockProbe {
    /**
     * Writes the same fixed line to standard output on each call, as do the two methods below.
     */
    public static void printHello(String[] args) {
        System.out.println("Hello");
    }

    public static void printGreeting(String[] args) {
        System.out.println("Hello");
    }

    public static void printWelcome(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Each Date getter builds a fresh Date from the current time and stores nothing, so
     * getStartDate followed by getEndDate gives the instants of the two calls, which may be equal.
     */
    public Date getCurrentDate() {
        return new Date();
    }

    public Date getStartDate() {
        return new Date();
    }

    public Date getEndDate() {
        return new Date();
    }

    /**
     * Always throws a RuntimeException whose cause is a checked Exception with message Failed,
     * which lets the method skip a throws clause.
     */
    public void throwFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Date getExpiryDate() {
        return new Date();
    }
   
    public Date getUpdateDate() {
        return new Date();
    }



    public void checkClockSkew() {
        // Every comparison below reads the clock again. With a saved 1000 and later reads of 1000
        // and 1000 it prints the stood-still line, and with 1000 then 1001 it prints the
        // moving-forward line.
        long currentTime = System.currentTimeMillis();
        if (System.currentTimeMillis() < currentTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == currentTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void checkClockDrift() {
        long currentTime = System.currentTimeMillis();
        if (System.currentTimeMillis() < currentTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == currentTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void checkClockSync() {
        long currentTime = System.currentTimeMillis();
        if (System.currentTimeMillis() < currentTime) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == currentTime) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }


    public void raiseFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    public void idleTenTimes() {
        // The body is empty, so the loop only counts i from 0 to 9.
        for (int i = 0; i < 10; i++) {
        }
    }

    public void spinTenTimes() {
        for (int i = 0; i < 10; i++) {
        }
    }

    
    public void pauseTenTimes() {
        for (int i = 0; i < 10; i++) {
        }
    }
    public void waitTenTimes() {
        for (int i = 0; i < 10; i++) {
        }
    }

   
    public void stallTenTimes() {
        for (int i = 0; i < 10; i++) {
        }
    }

    
    public void delayTenTimes() {
        for (int i = 0; i < 10; i++) {
        }
    }
    
    public void burnTenTimes() {
        for (int i = 0; i < 10; i++) {
        }
    }

   
}
