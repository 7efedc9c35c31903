// Stand-in for Realm's io.realm.annotations.PrimaryKey (Realm's native library cannot load on a JVM).
// Marks the field the in-memory store uses to identify an object in copyToRealmOrUpdate.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
