package proto;

import java.util.ArrayList;

/**
 * The list type used for event params and for nested param groups.
 */
public final class ParamList extends ArrayList<EventParam> {
}
