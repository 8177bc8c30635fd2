/*
 * Holds one installed app considered for suggestion: its package, first install time, usage time
 * and score, which CandidateScoreComparator uses to order candidates.
 */
package app.snapshot;

import android.graphics.drawable.Drawable;

public class Candidate {
	
	public String packageName;
	public long installTime;
  public long usageTime;
  public long score ;

	public Candidate(String label, String packageName, Drawable icon, long installTime, long usageTime, long score) {
		this.packageName = packageName;
		this.installTime = installTime;
    this.usageTime = usageTime;
    this.score = score;
	}
}
