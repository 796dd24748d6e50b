/*
 * Base for a named unit of work run through runOnce, holding its cancelable flag, its next run
 * time in nanoseconds and the one TaskQueue it belongs to.
 */
package task;

public abstract class Task {
   private final boolean cancelable;
   private final String name;
   private long nextExecuteNanoTime;
   private TaskQueue queue;

   public Task(String name, boolean cancelable) {
      this.name = name;
      this.cancelable = cancelable;
      // Starts at -1 until a run time is set.
      this.nextExecuteNanoTime = -1L;
   }

   public abstract long runOnce();

   public final boolean isCancelable() {
      return this.cancelable;
   }

   public final String getName() {
      return this.name;
   }

   public final long getNextExecuteNanoTime() {
      return this.nextExecuteNanoTime;
   }

   public final TaskQueue getQueue() {
      return this.queue;
   }

   public final void setQueue(TaskQueue queue) {
      // Assigning the queue the task already has, including null on a task with none, changes
      // nothing; any other assignment after a queue is set throws.
      if (this.queue == queue) {
         return;
      } else if (this.queue != null) {
         throw new IllegalStateException("task is in multiple queues");
      } else {
         this.queue = queue;
      }
   }

   public final void setNextExecuteNanoTime(long nextExecuteNanoTime) {
      this.nextExecuteNanoTime = nextExecuteNanoTime;
   }

   public String toString() {
      return this.name;
   }

}
