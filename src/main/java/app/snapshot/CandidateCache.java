/*
 * Keeps the candidate list built by CandidateSelector and hands it out for up to one hour after
 * its timestamp.
 */
package app.snapshot;

import java.util.ArrayList;
import java.util.List;

public class CandidateCache {

  public long timestamp;
  public List<Candidate> candidates;

  public CandidateCache() {
    this.candidates = new ArrayList<Candidate>();
  }

  public synchronized List<Candidate> getCandidates() {
    // 3600 * 1000 ms is one hour. Once that has passed, an empty list replaces the cached one.
    // With timestamp still at its initial 0, the first call also returns an empty list, which
    // tells the caller to rebuild.
    if ( System.currentTimeMillis() > this.timestamp + 3600 * 1000 ) {
      this.candidates = new ArrayList<Candidate>();
    }

    return candidates;
  }
}
