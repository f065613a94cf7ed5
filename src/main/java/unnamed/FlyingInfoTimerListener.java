package unnamed;

import com.obtezo.zuoyeshenqi.afanti.adapter.QuestionSquareListAdapter;

/**
 * When its animation ends, the slide-in animator starts after 4500 ms, looping with the slide-out.
 */
public class FlyingInfoTimerListener implements cee.a {
    final QuestionSquareListAdapter adapter;

    public FlyingInfoTimerListener(QuestionSquareListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void a(cee animation) {
    }

    @Override
    public void b(cee animation) {
    }

    @Override
    public void c(cee animation) {
        QuestionSquareListAdapter.getSlideInAnimator(adapter).a(4500L);
        QuestionSquareListAdapter.getSlideInAnimator(adapter).a();
    }

    @Override
    public void d(cee animation) {

    }
}
