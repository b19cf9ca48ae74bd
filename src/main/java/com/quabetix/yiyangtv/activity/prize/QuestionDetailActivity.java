/*
 * Presents a questionnaire with one question per ViewPager page and submits the chosen options.
 * onCreate reads the questionnaire id and joined flag from the Intent, sets up views, then asks a
 * QuestionModel for the detail. net4getQuestionDetailSuccess stores the QUESTION, builds one
 * QuestionFragment per title and updates the buttons. Fragments report option changes through
 * select, which recounts answered titles and enables the navigation bar's right action only when
 * every title has a selection. That action runs submitAnswers, and a successful submit posts
 * EventNotifyQuestion on EventBus and closes the screen.
 */
package com.quabetix.yiyangtv.activity.prize;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.quabetix.BeeFramework.activity.BaseActivity;
import com.quabetix.BeeFramework.fragment.BaseFragment;
import com.quabetix.yiyangtv.R;
import com.quabetix.yiyangtv.adapter.FragmentListPagerAdapter;
import com.quabetix.yiyangtv.broadcastEvent.EventNotifyQuestion;
import com.quabetix.yiyangtv.component.NavigationBar;
import com.quabetix.yiyangtv.component.loadingView.LoadingPager;
import com.quabetix.yiyangtv.fragment.QuestionFragment;
import com.quabetix.yiyangtv.model.QuestionModel.IQuestionModelDelegate;
import com.quabetix.yiyangtv.model.QuestionModel.QuestionModel;
import com.quabetix.yiyangtv.protocol.QUESTION;
import com.quabetix.yiyangtv.protocol.QUESTION_OPTION;
import com.quabetix.yiyangtv.protocol.QUESTION_TITLE;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionDetailActivity extends BaseActivity implements View.OnClickListener,NavigationBar.NavigationBarListener, QuestionFragment.OnQusetionSelectListener, IQuestionModelDelegate{

    private int questionnaireId;

    private NavigationBar navigationBar;
    private LoadingPager loadingPager;
    private Button submitButton;
    private ViewPager viewPager;
    private QuestionModel questionModel;
    private QUESTION question;
    /**
     * Number of titles with at least one selected option, recomputed from scratch in select;
     * submitAnswers compares it with the title count.
     */
    private int answeredCount;
    private FragmentListPagerAdapter pagerAdapter;
    /**
     * Index of the page on screen, kept in step by onPageSelected and by the bottom button.
     */
    private int currentPage;
    private boolean joined;
    private View bottomBar;

    private void loadDetail(){
        questionModel=new QuestionModel();
        questionModel.getQuestionDetail(questionnaireId,this);
    }
    private void initHeader(){
        navigationBar= (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setNavigationBarListener(this);
        loadingPager= (LoadingPager) findViewById(R.id.loadingPager);
        loadingPager.setState(2);
        // Submitting stays disabled until select finds every title answered.
        navigationBar.disableRight();
    }
    private void initViews(){
        submitButton = (Button) findViewById(R.id.btn_submit);
        bottomBar = findViewById(R.id.rl_btn);
        viewPager = (ViewPager) findViewById(R.id.image_pager);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                currentPage = i;
                updateButtons();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        submitButton.setOnClickListener(this);
    }

    /**
     * Called only after question is set, since it reads question.title_list. On the last page, for
     * example index 4 of 5 titles, the bottom bar is hidden.
     */
    private void updateButtons(){
        submitButton.setText("下一步");
        if (currentPage == question.title_list.size() - 1){
            bottomBar.setVisibility(View.GONE);
        }else {
            bottomBar.setVisibility(View.VISIBLE);
        }
        // For a questionnaire flagged is_select, the right action is disabled again on each page
        // change.
        if (question.is_select){
            navigationBar.disableRight();
        }
    }

    private void submitAnswers(){
        // Checked here as well as in select, so a submit with any title unanswered only shows a
        // toast.
        if (answeredCount!=question.title_list.size()){
            showToast("请填写完所有问题");
        }else {
            // The body maps each title_id, as a string key, to its selected option ids joined by
            // commas; for example, options 7 and 9 picked under title 3 give {"3":"7,9"}.
            JSONObject object = new JSONObject();
            for (QUESTION_TITLE title:question.title_list){
                String options = "";
                for(QUESTION_OPTION option:title.option_list){
                    if (option.is_select){
                        // The first id is added bare and later ones get a leading comma, so no
                        // trailing separator is left.
                        if (TextUtils.isEmpty(options)){
                            options+=option.options_id+"";
                        }else {
                            options+=","+option.options_id;
                        }
                    }
                }
                try {
                    // The key is built by string concatenation, so it is never null; the catch
                    // only logs.
                    object.put(title.title_id+"",options);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            showProgressDialog("提交中...");
            questionModel.submitQuestion(object, questionnaireId, this);
        }
    }

    private void refreshPager() {
        // Fragments are created once from the loaded question; a later call only notifies the
        // existing adapter.
        if (pagerAdapter != null && viewPager.getAdapter() != null){
            pagerAdapter.notifyDataSetChanged();
        }else {
            pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), createFragments());
            viewPager.setAdapter(pagerAdapter);
        }
    }

    public ArrayList<BaseFragment> createFragments() {
        ArrayList<BaseFragment> fragmentsList = new ArrayList<BaseFragment>();
        for (int i = 0; i < question.title_list.size(); i++) {
            // Every fragment gets the same QUESTION and its own title index; select and
            // submitAnswers read the selections back from that object.
            QuestionFragment fragment = new QuestionFragment(question,i,joined);
            fragment.setOnQusetionSelectListener(this);
            fragmentsList.add(fragment);
        }
        return fragmentsList;
    }

    @Override
    public void navigationLeft() {
        finish();
    }

    @Override
    public void navigationRight() {
        submitAnswers();
    }

    @Override
    public void net4addQuestionSuccess() {
        showToast("提交成功");
        // Posted so EventBus subscribers learn that a questionnaire was submitted before this
        // screen closes.
        EventBus.getDefault().post(new EventNotifyQuestion());
        finish();
    }

    @Override
    public void net4getQuestionDetailSuccess(QUESTION question) {
        loadingPager.setState(5);
        this.question = question;
        refreshPager();
        updateButtons();
    }

    @Override
    public void net4getQuestionListSuccess(ArrayList<QUESTION> questions) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_submit:
                // The label sets the direction, and updateButtons sets it to 下一步 each time, so a
                // click moves forward one page.
                if (submitButton.getText().equals("下一步")){
                    currentPage++;
                }else {currentPage--;}
                // Moving the pager also fires onPageSelected, which stores the same index again.
                viewPager.setCurrentItem(currentPage);
                updateButtons();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.yy_activity_question_detail);
        // Missing extras default to questionnaire id 0 and not joined.
        questionnaireId=getIntent().getIntExtra("questionnaire_id",0);
        joined=getIntent().getBooleanExtra("is_join",false);
        initHeader();
        initViews();
        loadDetail();
    }

    @Override
    public void select() {
        // The count is reset so it reflects only the current selections. The inner break counts a
        // title once, however many of its options are selected; for example, titles with 2, 0 and
        // 1 picks give 2 of 3 answered.
        answeredCount = 0;
        for (QUESTION_TITLE title:question.title_list){
            for(QUESTION_OPTION option:title.option_list){
                if (option.is_select){
                    answeredCount++;
                    break;
                }
            }
        }
        if (answeredCount == question.title_list.size()){
            navigationBar.enableRight();
        }else {navigationBar.disableRight();}
    }
}
