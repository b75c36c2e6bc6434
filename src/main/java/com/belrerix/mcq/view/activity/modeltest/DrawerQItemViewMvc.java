package com.belrerix.mcq.view.activity.modeltest;

/**
 * The question drawer's item view. Only its TAG type is used: it is the colour code paired with each
 * AnsQuestionEntity in ModelTestHandler.Listener.onModelTestLoaded, which passes null for the list.
 */
public interface DrawerQItemViewMvc {
    enum TAG {}
}
