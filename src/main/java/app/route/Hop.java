package app.route;

import java.util.Objects;

import fd.b_2;
import fd.c_2;

/**
 * Immutable edge between two nodes; a null destination marks the end of a route.
 */
public final class Hop {

    public final b_2 from;
    public final b_2 to;
    public final c_2 cost;

    public Hop(b_2 from, b_2 to, c_2 cost) {
        this.from = from;
        this.to = to;
        this.cost = cost;
    }

    public c_2 getCost() {
        return cost;
    }

    public b_2 getFrom() {
        return from;
    }

    public b_2 getTo() {
        return to;
    }

    public boolean isTerminal() {
        return to == null;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Hop)) {
            return false;
        }

        final Hop hop = (Hop) o;

        // Equality compares all three fields and allows any of them to be null.
        return Objects.equals(from, hop.from) && Objects.equals(to, hop.to) && Objects.equals(cost, hop.cost);
    }

    @Override
    public int hashCode() {
        // XOR lets a hop with equal origin and destination cancel those two terms.
        return Objects.hashCode(from) ^ Objects.hashCode(to) ^ Objects.hashCode(cost);
    }

    @Override
    public String toString() {
        return "[ " + from + " , " + to + " : " + (cost == null ? "null" : cost.c()) + " ]";
    }

}
