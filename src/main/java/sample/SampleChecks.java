/*
 * Repeats the helpers of Diagnostics: greetings printed to standard output, fresh current-time
 * Dates, methods that always throw a RuntimeException wrapping a checked one, clock comparisons
 * and empty ten-step loops. The class has no fields or shared state, so any method can be called
 * alone in any order.
 */
package sample;

import java.util.Date;

public class SampleChecks {

    /**
     * Writes the greeting to standard output and ignores args, which may be null.
     */
    public static void sayHello(String[] args) {
        System.out.println("Hello");
    }

    public static void sayHelloAgain(String[] args) {
        System.out.println("Hello");
    }

    public static void sayHelloTwice(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Throws a checked Exception and immediately wraps it in a RuntimeException, so callers need
     * no throws clause and always get the exception, with the first one as its cause.
     */
    public void raiseError() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void raiseErrorAgain() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns a new Date for the instant of the call; getTimestamp, getCurrentDate, getNow,
     * getStartDate and getCreatedDate all do the same.
     */
    public Date getDate() {
        return new Date();
    }

    /**
     * Each branch test reads the clock again instead of reusing start. With reads of 500, 500 and
     * 501, the result is the forward message even though the second read matched start.
     */
    public void checkClockDrift() {

        long start = System.currentTimeMillis();

        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        }
        else if (System.currentTimeMillis() == start){
            System.out.println("Time stood still!");
        }
        else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public Date getTimestamp() {
        return new Date();
    }

    public void checkClockSkew() {

        long time = System.currentTimeMillis();

        if (System.currentTimeMillis() < time) {
            System.out.println("Time travelling, woo hoo!");
        }
        else if (System.currentTimeMillis() == time){
            System.out.println("Time stood still!");
        }
        else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public Date getCurrentDate() {
        return new Date();
    }

    public void raiseErrorTwice() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Date getNow() {
        return new Date();
    }

    /**
     * Ten empty iterations with no side effect; spinLoopAgain and spinLoopTwice match it.
     */
    public void spinLoop() {
        for(int i=0; i<10; i++) { }
    }

    public void spinLoopAgain() {
        for(int i=0; i<10; i++) { }
    }

    public void raiseErrorThrice() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void spinLoopTwice() {
        for(int i=0; i<10; i++) { }
    }

    public void raiseErrorFour() {
        try {
            throw new Exception("Failed");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public Date getStartDate() {
        return new Date();
    }

    public Date getCreatedDate() {
        return new Date();
    }

    public void checkClockJump() {
        long start = System.currentTimeMillis();

        if (System.currentTimeMillis() < start) {
            System.out.println("Time travelling, woo hoo!");
        }
        else if (System.currentTimeMillis() == start){
            System.out.println("Time stood still!");
        }
        else {
            System.out.println("Ok, time still moving forward");
        }
    }
}
