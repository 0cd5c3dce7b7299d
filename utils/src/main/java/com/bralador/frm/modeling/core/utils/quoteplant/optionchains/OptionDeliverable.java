package com.bralador.frm.modeling.core.utils.quoteplant.optionchains;

/** One deliverable of an {@link Option}, as held in its deliverables list. */
public class OptionDeliverable {
}
