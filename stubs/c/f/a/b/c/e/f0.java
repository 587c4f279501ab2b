// Stand-in for the protobuf field annotation of Play services' internal encoder, written from
// its callers in this project: zza is the field number of the getter it marks.
package c.f.a.b.c.e;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface f0 {
    int zza();
}
