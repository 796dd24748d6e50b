/*
 * Formats durations and writes task events to a Logger at FINE level, tagged with the queue and
 * task names.
 */
package task;

import java.util.Arrays;
import java.util.logging.Logger;

public abstract class TaskLogger {
   /**
    * Rounds to the nearest unit, with µs below 999,500 ns, ms below 999,500,000 ns and seconds
    * above, mirrored for negatives by rounding away from zero; for example 1,500,000 ns gives
    * (1,500,000 + 500,000) / 1,000,000 = 2, printed as "  2 ms". The seconds suffix carries a
    * trailing space so every unit is three characters wide.
    */
   public static final String formatDuration(long ns) {
      String duration;
      if (ns <= -999500000L) {
         duration = (ns - 500000000) / 1000000000 + " s ";
      } else if (ns <= -999500L) {
         duration = (ns - 500000) / 1000000 + " ms";
      } else if (ns <= 0L) {
         duration = (ns - 500) / 1000 + " µs";
      } else if (ns < 999500L) {
         duration = (ns + 500) / 1000 + " µs";
      } else if (ns < 999500000L) {
         duration = (ns + 500000) / 1000000 + " ms";
      } else {
         duration = (ns + 500000000) / 1000000000 + " s ";
      }

      Object[] args = new Object[]{duration};
      String formatted = String.format("%6s", Arrays.copyOf(args, args.length));
      return formatted;
   }

   public static final void log(Logger logger, Task task, TaskQueue queue, String messagePrefix) {
      logInternal(logger, task, queue, messagePrefix);
   }

   private static final void logInternal(Logger logger, Task task, TaskQueue queue, String messagePrefix) {
      String queueName = queue.getName();
      // Pads the prefix to 22 characters so task names line up across log lines.
      String prefix = String.format("%-22s", Arrays.copyOf(new Object[]{messagePrefix}, 1));
      logger.fine(queueName + ' ' + prefix + ": " + task.getName());
   }
}
