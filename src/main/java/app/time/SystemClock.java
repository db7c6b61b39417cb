/*
 * Supplies the current wall-clock time in milliseconds through one lazily created, shared Clock
 * instance.
 */
package app.time;

public class SystemClock implements Clock {

  private SystemClock(){

  }

  private static SystemClock instance;



  public static SystemClock getInstance(){

    if(instance == null){
      instance = new SystemClock();
    }

    return instance;
  }

  @Override
  public long now() {
    return System.currentTimeMillis();
  }
}
