/*
 * Declares a two-product factory: createMany yields the Multiple type and createSingle the Single
 * type.
 */
package app.factories;

public interface PairFactory<Multiple, Single> {
    Multiple createMany();

    Single createSingle();
}
