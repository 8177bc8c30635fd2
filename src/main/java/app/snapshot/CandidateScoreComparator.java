/*
 * Orders candidates with the highest score plus usage time first and, on ties, the most recently
 * installed first.
 */
package app.snapshot;

import java.util.Comparator;

public class CandidateScoreComparator implements Comparator {

  public CandidateScoreComparator(CandidateSelector selector) {
  }

  public int compare(Object o1, Object o2) {
    Candidate c1 = (Candidate) o1;
    Candidate c2 = (Candidate) o2;
    long rank1 = c1.score + c1.usageTime;
    long rank2 = c2.score + c2.usageTime;

    // Example: with equal ranks of 5 and install times 100 for c1 and 200 for c2, the result is 1,
    // so the candidate installed at 200 comes first.
    if (rank2 == rank1) {
      if (c2.installTime < c1.installTime) {
        return -1;
      } else if (c2.installTime > c1.installTime) {
        return 1;
      } else {
        return 0;
      }
    } else {
      if (rank2 < rank1) {
        return -1;
      } else if (rank2 > rank1) {
        return 1;
      } else {
        return 0;
      }
    }
  }
}
