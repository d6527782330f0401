/*
 * A three-argument counterpart of BiFunction that returns one result.
 */
package com.lanmeren.common.persistence.mybatis;

@FunctionalInterface
public interface TriFunction<T, U, V, R> {

	R apply(T t, U u, V v);

}
