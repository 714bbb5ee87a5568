// Stand-in for the library class whose field the activities log the ads' messages under.
package b.f.a.a;

public class b_2 {
    public static String a = "Ads";
}
