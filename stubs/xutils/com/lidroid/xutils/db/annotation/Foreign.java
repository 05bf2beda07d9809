// Stand-in replacement for the xUtils library's @Foreign (com.lidroid.xutils), written for this app.
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A field holding another entity. Its row stores, in the column named by column(), the value of
 * the other entity's field named by foreign(); loading fetches the entity whose foreign() field
 * has that value.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Foreign {
    String column();

    String foreign();
}
