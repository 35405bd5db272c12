/*
 * Immutable value holding one step between two DataCharacters, with a FinderPattern as its cost. A
 * null to marks the final step, which HopEncoder relies on when sizing its output. Equality and
 * hashing cover all three fields and accept nulls.
 */
package app.route;

import java.util.Objects;

import com.google.zxing.oned.rss.DataCharacter;
import com.google.zxing.oned.rss.FinderPattern;

public final class Hop {

    public final DataCharacter from;
    public final DataCharacter to;
    public final FinderPattern cost;

    public Hop(DataCharacter from, DataCharacter to, FinderPattern cost) {
        this.from = from;
        this.to = to;
        this.cost = cost;
    }

    public FinderPattern getCost() {
        return cost;
    }

    public DataCharacter getFrom() {
        return from;
    }

    public DataCharacter getTo() {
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

        return Objects.equals(from, hop.from) && Objects.equals(to, hop.to) && Objects.equals(cost, hop.cost);
    }

    @Override
    public int hashCode() {
        // XOR is symmetric, so Hop(a, b, c) and Hop(b, a, c) hash alike while staying unequal;
        // this only causes hash collisions.
        return Objects.hashCode(from) ^ Objects.hashCode(to) ^ Objects.hashCode(cost);
    }

    @Override
    public String toString() {
        return "[ " + from + " , " + to + " : " + (cost == null ? "null" : cost.getValue()) + " ]";
    }

}
