/*
 * Holds an ordered list of hops plus flags and a reversed marker. The constructor copies the given
 * list, but getStops hands out that internal copy, so changes made through it alter equality and
 * hash.
 */
package app.route;

import java.util.ArrayList;
import java.util.List;

public final class Route {

    public final List<Hop> stops;
    public final int flags;
    public final boolean reversed;

    public Route(List<Hop> stops, int flags, boolean reversed) {
        this.stops = new ArrayList<>(stops);
        this.flags = flags;
        this.reversed = reversed;
    }

    public List<Hop> getStops() {
        return this.stops;
    }

    public int getFlags() {
        return this.flags;
    }

    public boolean hasStops(List<Hop> stops) {
        return this.stops.equals(stops);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Route)) {
            return false;
        }

        final Route route = (Route) o;

        // flags take no part in equality or hashing, so two routes differing only in flags are
        // equal.
        return stops.equals(route.stops) && reversed == route.reversed;
    }

    @Override
    public int hashCode() {
        return stops.hashCode() ^ Boolean.valueOf(reversed)
                .hashCode();
    }

    @Override
    public String toString() {
        return "{ " + stops + " }";
    }

}
