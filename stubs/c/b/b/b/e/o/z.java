// Stand-in for Play Services' status listener (obfuscated c.b.b.b.e.o.z) that completes a task
// source from a pending call: its converted result on success, else the converted failure.
package c.b.b.b.e.o;

import c.b.b.b.e.m.e_2;
import c.b.b.b.m.g;

public class z implements e_2.a_2 {

    private final e_2 call;
    private final g<Object> source;
    private final a0 results;
    private final m.b_2 errors;

    public z(e_2 call, g<Object> source, a0 results, m.b_2 errors) {
        this.call = call;
        this.source = source;
        this.results = results;
        this.errors = errors;
    }

    @Override
    public void a(int statusCode) {
        if (statusCode == 0) {
            source.a.b(results.a(call));
        } else {
            source.a.c(errors.a(statusCode));
        }
    }
}
