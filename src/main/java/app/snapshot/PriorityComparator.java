/*
 * Sorts app targets by their position field in descending order, for example 10, then 3, then 1.
 * Equal positions compare as equal.
 */
package app.snapshot;

import app.model.rule.AppTarget;

import java.util.Comparator;

public class PriorityComparator implements Comparator {

  public PriorityComparator(RuleEngine engine) {
  }

  public int compare(Object o1, Object o2) {
    AppTarget c1 = (AppTarget) o1;
    AppTarget c2 = (AppTarget) o2;

    int priority1 = c1.position;
    int priority2 = c2.position;

    if (priority2 == priority1) {
        return 0;
    } else {
      if (priority2 < priority1) {
        return -1;
      } else {
        return 1;
      }
    }


  }
}
