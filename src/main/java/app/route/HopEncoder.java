/*
 * Packs a chain of hops into a BitArray of 12-bit values, most significant bit first: the first
 * hop's to, then each later hop's from and, when present, its to.
 */
package app.route;

import java.util.List;

import com.google.zxing.common.BitArray;

public final class HopEncoder {

    public static BitArray encodeHops(List<Hop> hops) {
        // Reserves two slots per hop minus one, because the first hop's from is never written, and
        // one fewer when the last hop is terminal. For example, 3 hops ending in a terminal one
        // give 3*2-1-1 = 4 slots, or 48 bits: hop0.to, hop1.from, hop1.to, hop2.from.
        int bits = (hops.size() << 1) - 1;

        if (hops.get(hops.size() - 1)
                .getTo() == null) {
            bits--;
        }

        final BitArray hex = new BitArray(bits * 12);
        int start = 0;

        int id;

        // Needs a non-empty list whose first hop has a non-null to. Only the low 12 bits of each
        // value are kept.
        id = hops.get(0)
                .getTo()
                .getValue();

        for (int i = 11; i >= 0; i--, start++) {
            if ((id & (1 << i)) != 0) {
                hex.set(start);
            }
        }

        for (int i = 1; i < hops.size(); i++) {
            final Hop hop = hops.get(i);

            id = hop.getFrom()
                    .getValue();
            for (int j = 11; j >= 0; j--, start++) {
                if ((id & (1 << j)) != 0) {
                    hex.set(start);
                }
            }

            if (hop.getTo() != null) {
                id = hop.getTo()
                        .getValue();

                for (int k = 11; k >= 0; k--, start++) {
                    if ((id & (1 << k)) != 0) {
                        hex.set(start);
                    }
                }
            }
        }

        return hex;
    }

}
