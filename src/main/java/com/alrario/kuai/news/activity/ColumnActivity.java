/*
 * Lets the user choose which news channels appear in their tabs. It loads the user's channels and
 * the server's default channels, shows the user's in a draggable grid and the remaining defaults
 * in a second grid, and uploads the user's list when editing ends. Loading is a strict chain: user
 * list request, parse, default list request, parse, then subtracting the user's names and ids from
 * the defaults and building both adapters. Each step starts only from the previous step's
 * callback. In edit mode, a tap moves a channel between grids. The item is added hidden to the
 * target adapter, a bitmap copy of the tapped cell flies across on a top-level layer, and when the
 * animation ends the target is revealed and the source drops its marked item.
 */
package com.alrario.kuai.news.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.alrario.kuai.QLApplication;
import com.alrario.kuai.R;
import com.alrario.kuai.api.RequestParams;
import com.alrario.kuai.base.BaseActivity;
import com.alrario.kuai.bean.MainRefreshEvent;
import com.alrario.kuai.utils.LogUtils;
import com.alrario.kuai.utils.PreferenceHelper;
import com.alrario.kuai.utils.ToastUtils;
import com.alrario.kuai.widget.itemviewtouch.ChannelItem;
import com.alrario.kuai.widget.itemviewtouch.DragGrid;
import com.alrario.kuai.widget.itemviewtouch.OtherChannelAdapter;
import com.alrario.kuai.widget.itemviewtouch.OtherGridView;
import com.alrario.kuai.widget.itemviewtouch.UserChannelAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the click listener for both grids and the DragGrid's edit-mode listener, so a
 * single onItemClick tells the grids apart by the parent's id.
 */
public class ColumnActivity extends BaseActivity implements AdapterView.OnItemClickListener, DragGrid.OnEnterEditModeListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_column;
    }

    private Context context;

    /**
     * 用户栏目的GRIDVIEW
     */
    private DragGrid userGrid;

    /**
     * 其它栏目的GRIDVIEW
     */
    private OtherGridView otherGrid;

    /**
     * 用户栏目对应的适配器，可以拖动
     */
    private UserChannelAdapter userAdapter;

    /**
     * 其它栏目对应的适配器
     */
    private OtherChannelAdapter otherAdapter;

    /**
     * 完成按钮
     */
    private Button mEditDoneButton;


    /**
     * 编辑按钮
     */
    private Button mEditShowButton;

    private RelativeLayout mCloseLayout;

    private ScrollView scrollView;

    private SpinKitView spinKitView;

    private TextView moreTextTips;

    /**
     * Names and ids of the default channels, kept as two parallel lists filled in the same order.
     * After refreshChannelLists they hold only the channels the user does not already have.
     */
    private ArrayList<String> serverNames;

    private ArrayList<Integer> serverIds;

    /**
     * Names and ids of the user's channels, parallel to userChannels. They are kept only so
     * refreshChannelLists can subtract them from the server lists.
     */
    private ArrayList<String> userNames;

    private ArrayList<Integer> userIds;

    private ArrayList<ChannelItem> userChannels;

    /**
     * Channels the user has not picked, built from what is left of the server lists. This list
     * backs otherAdapter.
     */
    private ArrayList<ChannelItem> otherChannels;


    /**
     * 是否在移动，由于这边是动画结束后才进行的数据更替，设置这个限制防止快速点击时会有数组越界的问题
     */
    boolean mIsMove = false;

    private Vibrator vibrator = null;

    /**
     * 是否处于编辑模式
     */
    private boolean mEdit = false;

    @Override
    protected void initViews() {
        // Kept so the save request's parameters and its asynchronous callbacks can use the
        // activity as their Context.
        context = this;
    }

    @Override
    protected void initData() {
        userGrid = (DragGrid) findViewById(R.id.userGridView);
        otherGrid = (OtherGridView) findViewById(R.id.otherGridView);

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        scrollView = (ScrollView) findViewById(R.id.edittt_scll);
        spinKitView = (SpinKitView) findViewById(R.id.edittt_spint_view);
        moreTextTips = (TextView) findViewById(R.id.more_tip_tv);

        mEditDoneButton = (Button) findViewById(R.id.tvDragDone);
        mEditShowButton = (Button) findViewById(R.id.tvDragShow);

        mCloseLayout = (RelativeLayout) findViewById(R.id.close_rl);
        mCloseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both exits post a "freshMain" MainRefreshEvent before leaving, so subscribers
                // can refresh the news tabs.
                MainRefreshEvent refreshEvent = new MainRefreshEvent();
                refreshEvent.setCode("freshMain");
                EventBus.getDefault().post(refreshEvent);
                finish();
            }
        });
        // Leaving edit mode shows the spinner before saving. Every save outcome except a JSON
        // parse failure hides it again.
        mEditDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEdit = false;
                userAdapter.setEdit(mEdit);//通知标识，可以编辑状态消失
                mEditDoneButton.setVisibility(View.GONE);
                mEditShowButton.setVisibility(View.VISIBLE);
                spinKitView.setVisibility(View.VISIBLE);
                moreTextTips.setVisibility(View.GONE);
                saveChannels();
            }
        });
        // Only while mEdit is true do taps in either grid move channels. The tip about the other
        // channels is shown for the duration of editing.
        mEditShowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEdit = true;
                userAdapter.setEdit(mEdit);//通知标识，可以编辑状态出现
                moreTextTips.setVisibility(View.VISIBLE);
                mEditShowButton.setVisibility(View.GONE);
                mEditDoneButton.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void initEvents() {
        // Starts the loading chain. The default list is requested only after the user list
        // arrives, because the subtraction needs both.
        requestUserChannels();
    }

    private void requestUserChannels() {
        // The base address comes from the stored client_api preference. The common parameters plus
        // type=1 are encrypted into a single query value named s.
        String url=PreferenceHelper.getInstance(QLApplication.getContext()).getString("client_api")+"/api/c/get_channellist?";
        HashMap<String,String> params= RequestParams.commonParams(QLApplication.getContext());
        params.put("type","1");
        // Tagging with the activity lets onDestroy cancel this request.
        GetRequest getRequest=OkGo.get(url)
                .tag(this)
                .params("s",RequestParams.encrypt(params));
        getRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject=new JSONObject(s);
                    int c=jsonObject.getInt("c");
                    // A c of 0 means success, and d holds a JSON array string of objects with id
                    // and name. Any other code is shown with the server's msg. That outcome, like
                    // a network error, ends the chain here, so the default list is not requested
                    // and the grids are not built.
                    if(c==0){
                        String ct=jsonObject.getString("ct");
                        String d=jsonObject.getString("d");
                        LogUtils.d("分类:"+d);
                        parseUserChannels(d);
                    }else{
                        String msg=jsonObject.getString("msg");
                        ToastUtils.show(QLApplication.getContext(), msg+",错误码为:"+c);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                ToastUtils.show(QLApplication.getContext(), "您的网络好像不太给力，请稍后再试");
            }
        });
    }

    private void parseUserChannels(String d) {
        // Fresh lists are made on every call. A malformed entry ends the loop in the catch, but
        // items parsed before it are kept and the default request still runs.
        userChannels=new ArrayList<>();
        userNames=new ArrayList<>();
        userIds=new ArrayList<>();
        try {
            JSONArray jsonArray=new JSONArray(d);
            for(int i=0;i<jsonArray.length();i++){
                ChannelItem channelItem=new ChannelItem();
                JSONObject jsonObject=jsonArray.getJSONObject(i);
                int id=jsonObject.getInt("id");
                String name=jsonObject.getString("name");
                channelItem.setId(id);
                channelItem.setName(name);
                userChannels.add(channelItem);
                userIds.add(id);
                userNames.add(name);
                LogUtils.d("保存前用户的列表:"+"名字:"+userChannels.get(i).getName()+",id:"+userChannels.get(i).getId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestDefaultChannels();
    }

    private void requestDefaultChannels() {
        // Same request shape as requestUserChannels, sent to the default channel list endpoint.
        String url=PreferenceHelper.getInstance(QLApplication.getContext()).getString("client_api")+"/api/c/get_default_channellist?";
        HashMap<String,String> params= RequestParams.commonParams(QLApplication.getContext());
        params.put("type","1");
        GetRequest getRequest=OkGo.get(url)
                .tag(this)
                .params("s",RequestParams.encrypt(params));
        getRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject=new JSONObject(s);
                    int c=jsonObject.getInt("c");
                    if(c==0){
                        String ct=jsonObject.getString("ct");
                        String d=jsonObject.getString("d");
                        LogUtils.d("分类:"+d);
                        parseServerChannels(d);
                    }else{
                        String msg=jsonObject.getString("msg");
                        ToastUtils.show(QLApplication.getContext(), msg+",错误码为:"+c);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                ToastUtils.show(QLApplication.getContext(), "您的网络好像不太给力，请稍后再试");
            }
        });
    }

    private void parseServerChannels(String d) {
        // Same parsing as parseUserChannels, but only names and ids are kept, because ChannelItem
        // objects are built later from what survives the subtraction.
        serverNames=new ArrayList<>();
        serverIds=new ArrayList<>();
        try {
            JSONArray jsonArray=new JSONArray(d);
            for(int i=0;i<jsonArray.length();i++){
                JSONObject jsonObject=jsonArray.getJSONObject(i);
                int id=jsonObject.getInt("id");
                String name=jsonObject.getString("name");
                serverIds.add(id);
                serverNames.add(name);
                LogUtils.d("服务器所有的列表:"+"名字:"+serverNames.get(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Called only after both lists are filled, since it subtracts the user's entries from the
        // server's.
        refreshChannelLists();
    }

    private void refreshChannelLists() {
        otherChannels=new ArrayList<>();
        // removeAll drops every entry equal to one of the user's, by name and by id in two
        // separate passes. For example, server names [A,B,C] with ids [1,2,3] and a user channel
        // A/1 leave [B,C] and [2,3], which the loop below pairs up by index into B/2 and C/3.
        serverNames.removeAll(userNames);
        serverIds.removeAll(userIds);
        for(int i=0;i<serverNames.size();i++){
            ChannelItem channelItem=new ChannelItem();
            channelItem.setName(serverNames.get(i));
            channelItem.setId(serverIds.get(i));
            otherChannels.add(channelItem);
            LogUtils.d("服务器剩下的列表:"+otherChannels.get(i).getName());
        }
        // The spinner gives way to the scroll view only now that both lists are known. The two
        // adapters are created only here.
        spinKitView.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        userAdapter = new UserChannelAdapter(this,  userChannels);
        userGrid.setAdapter(userAdapter);
        otherAdapter = new OtherChannelAdapter(this, otherChannels);
        otherGrid.setAdapter(otherAdapter);

        //设置GRIDVIEW的ITEM的点击监听
        otherGrid.setOnItemClickListener(this);
        // userGrid also reports its own switch into edit mode, for example from a long press
        // handled inside DragGrid, through onEnterEditMode.
        userGrid.setOnItemClickListener(this);
        //设置监听器，将自身activity的实例传进去
        userGrid.setOnEnterEditModeListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
        //如果点击的时候，之前动画还没结束，那么就让点击事件无效
        if (mIsMove) {
            return;
        }
        // The tapped grid is the source. A tap in userGrid moves that channel to the other grid,
        // and a tap in otherGrid moves it into the user's grid.
        switch (parent.getId()) {
            case R.id.userGridView:
                //position为 0 的不可以进行任何操作
                if (mEdit && position != 0) {
                    // A bitmap copy of the tapped cell is what flies across. The real cell stays
                    // in its grid until its adapter drops it at the end of the animation.
                    final ImageView moveImageView = createDragImage(view);
                    if (moveImageView != null) {
                        TextView textView = (TextView) view.findViewById(R.id.text_item);
                        final int[] startLocation = new int[2];
                        textView.getLocationInWindow(startLocation);//获取在当前窗口内的绝对坐标
                        final ChannelItem channel = ((UserChannelAdapter) parent.getAdapter()).getChannel(position);//获取点击的频道内容
                        otherAdapter.setVisible(false); //先隐藏移入的item，动画结束后再显示
                        // The channel is appended to the target adapter at once but kept hidden.
                        // The grid therefore grows a cell at its end, and that cell's position
                        // becomes the animation's end point.
                        otherAdapter.addItem(channel);

                        //获取终点的坐标
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The 50 ms delay gives the grid time to lay out the new last
                                    // cell before its window position is read. Any exception here,
                                    // such as a missing child view, is swallowed, and then no
                                    // animation starts.
                                    int[] endLocation = new int[2];
                                    //注意这里添加了一个移动item的item，所以需要获取最后一个
                                    otherGrid.getChildAt(otherGrid.getLastVisiblePosition()).getLocationInWindow(endLocation);
                                    animateItemMove(moveImageView,startLocation, endLocation, channel, userGrid);
                                    // markRemove only flags the source position. The actual
                                    // removal happens in removeMarked when the animation ends, so
                                    // positions in the source grid stay stable meanwhile.
                                    userAdapter.markRemove(position);
                                } catch (Exception e) {
                                }
                            }
                        }, 50L);

                    }
                }
                break;
            // Mirror of the branch above, moving a default channel into the user's grid. This
            // branch has no position-0 exception.
            case R.id.otherGridView:
                if (mEdit) {
                    final ImageView moveImageView = createDragImage(view);
                    if (moveImageView != null) {
                        TextView textView = (TextView) view.findViewById(R.id.text_item);
                        final int[] startLocation = new int[2];
                        textView.getLocationInWindow(startLocation);//获取在当前窗口内的绝对坐标
                        final ChannelItem channel = ((OtherChannelAdapter) parent.getAdapter()).getChannel(position);//获取点击的频道内容
                        userAdapter.setVisible(false); //先隐藏移入的item，动画结束后再显示
                        // Hidden append at the end of the user's grid, so the channel lands after
                        // all current user channels.
                        userAdapter.addItem(channel);

                        //获取终点的坐标
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    int[] endLocation = new int[2];
                                    //注意这里添加了一个移动item的item，所以需要获取最后一个
                                    userGrid.getChildAt(userGrid.getLastVisiblePosition()).getLocationInWindow(endLocation);
                                    animateItemMove(moveImageView,startLocation, endLocation, channel,otherGrid);
                                    // The flagged item is dropped from otherAdapter once the
                                    // animation ends.
                                    otherAdapter.markRemove(position);
                                } catch (Exception e) {
                                }
                            }
                        }, 50L);

                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置成编辑模式
     */
    @Override
    public void onEnterEditMode() {
        // Sets the same flag as the Edit button and shows Done. Unlike that button, it leaves the
        // Edit button and the tip text unchanged.
        mEdit = true;
        mEditDoneButton.setVisibility(View.VISIBLE);
    }


    /**
     * 点击ITEM移动动画
     */
    private void animateItemMove(View moveView,int[] startLocation,int[] endLocation,ChannelItem channel,GridView clickGridView){
        int[] initLocation = new int[2];
        //获取传递过来的VIEW的坐标
        moveView.getLocationInWindow(initLocation);
        //得到要移动的VIEW,并放入对应的容器中
        final ViewGroup moveViewGroup = getDecorLayout();
        // Each call adds a new full-window layer to the decor view and places the copy in it, so
        // the copy can travel above both grids and the scroll view.
        final View mMoveView = attachToLayout(moveViewGroup,moveView,initLocation);
        //创建移动动画
        TranslateAnimation mTranslateAnimation = new TranslateAnimation(startLocation[0],endLocation[0],startLocation[1],endLocation[1]);//移动
        mTranslateAnimation.setDuration(300L); // 动画时间
        //设置AniamtionSet 来组合动画
        AnimationSet moveAnimationSet = new AnimationSet(true);
        // The final frame is not held; the copy is removed in onAnimationEnd in any case.
        moveAnimationSet.setFillAfter(false);
        //加入移动动画
        moveAnimationSet.addAnimation(mTranslateAnimation);
        //开始移动动画
        mMoveView.startAnimation(moveAnimationSet);
        //设置动画各节点动作的监听
        moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                //开始的时候加锁
                mIsMove = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            // The move lock is set on start and cleared here, so taps that arrive while the copy
            // is moving are ignored.
            @Override
            public void onAnimationEnd(Animation animation) {
                //动画结束的时候，将移动的VIEW移除
                moveViewGroup.removeView(mMoveView);
                //判断点击的是DragGrid还是OtherGridView
                if(clickGridView instanceof DragGrid){
                    //显示出移动的item
                    otherAdapter.setVisible(true);
                    // If the user grid was the source, the other grid reveals its new cell and the
                    // user adapter deletes its flagged item. The else branch does the reverse for
                    // a move out of the other grid.
                    otherAdapter.notifyDataSetChanged();
                    userAdapter.removeMarked();
                }else{
                    userAdapter.setVisible(true);
                    userAdapter.notifyDataSetChanged();
                    otherAdapter.removeMarked();
                }
                //锁开放
                mIsMove = false;

            }
        });

    }

    /**
     * 添加到装饰栏
     */
    private View attachToLayout(ViewGroup moveViewGroup,View moveView,int[] location){
        // The copy is added first and then given LinearLayout parameters whose margins place it at
        // the given position inside the full-window layer.
        int x = location[0];
        int y = location[1];
        moveViewGroup.addView(moveView);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mLayoutParams.leftMargin = x;
        mLayoutParams.topMargin = y;
        moveView.setLayoutParams(mLayoutParams);
        return moveView;
    }

    /**
     * 在装饰栏上创建放置移动VIEW的图层
     */
    private ViewGroup getDecorLayout() {
        // The layer matches the decor view's size, so the margins set in attachToLayout act as
        // window coordinates.
        ViewGroup decorLayout = (ViewGroup) this.getWindow().getDecorView();
        LinearLayout mLayout = new LinearLayout(this);
        LinearLayout.LayoutParams mLayoutParams
                = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mLayout.setLayoutParams(mLayoutParams);
        decorLayout.addView(mLayout);
        return mLayout;
    }

    /**
     * 获取点击的Item的截图View
     */
    private ImageView createDragImage(View itemView) {
        // Stale cache is discarded so the snapshot shows the cell as it looks now. The bitmap is
        // copied before caching is turned off, because turning it off discards the cached bitmap.
        itemView.destroyDrawingCache();
        itemView.setDrawingCacheEnabled(true);
        Bitmap mBitmap = Bitmap.createBitmap(itemView.getDrawingCache());
        itemView.setDrawingCacheEnabled(false);
        ImageView iv = new ImageView(this);
        iv.setImageBitmap(mBitmap);
        return iv;
    }




    //将用户选择的栏目提交到服务器
    private void saveChannels(){
        // The default list is only logged. Only the user's ids are sent.
        List<ChannelItem> defaultList=otherAdapter.getChannelList();
        for (int i=0;i<defaultList.size();i++){
            LogUtils.d("保存后默认的列表:"+"名字:"+defaultList.get(i).getName()+",id:"+defaultList.get(i).getId());
        }
        List<ChannelItem> userList=userAdapter.getChannelList();
        StringBuilder stringBuilder=new StringBuilder();
        // Ids are joined in the user adapter's current order, so moves and drags decide the order
        // that is uploaded.
        for (int i=0;i<userList.size();i++){
            stringBuilder.append(userList.get(i).getId()+",");
            LogUtils.d("保存后用户的列表:"+"名字:"+userList.get(i).getName()+",id:"+userList.get(i).getId());
        }
        // This drops the trailing comma, for example "3,7,12," becomes "3,7,12". An empty user
        // list has no comma to drop and sends an empty list.
        if (stringBuilder.length()>0) {
            stringBuilder.deleteCharAt(stringBuilder.length()-1);
        }
        String postId=stringBuilder.toString();
        LogUtils.d("要上传的id:"+postId);

        String url=PreferenceHelper.getInstance(QLApplication.getContext()).getString("client_api")+"/api/c/get_channellist_commit";
        HashMap<String,String> paramMap= RequestParams.commonParams(context);
        // The ids travel in the channels field next to the common parameters, and the whole map is
        // encrypted below.
        paramMap.put("channels",postId);

        // Unlike the GET requests, which send one encrypted "s" value, the commit sends the encrypted
        // map as form fields.
        HashMap<String, String> postMap= RequestParams.encryptToMap(paramMap);
        PostRequest postRequest=OkGo.post(url)
                .tag(this)
                .params(postMap);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject=new JSONObject(s);
                    int c=jsonObject.getInt("c");
                    // On success, is_user_save is stored as true and news_tab_has_change as false.
                    // Both success and a non-zero code hide the spinner that Done showed.
                    if(c==0){
                        //保存为用户自己的选择
                        PreferenceHelper.getInstance(QLApplication.getContext()).putBoolean("is_user_save",true);
                        PreferenceHelper.getInstance(QLApplication.getContext()).putBoolean("news_tab_has_change",false);
                        ToastUtils.show(context,"保存成功");
                        spinKitView.setVisibility(View.GONE);
                    }else{
                        String msg=jsonObject.getString("msg");
                        showToast(msg+",错误码为:"+c);
                        spinKitView.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                ToastUtils.show(context,"您的网络好像不太给力，请稍后再试");
                spinKitView.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void onBackPressed() {
        // The same refresh event as the close area, posted before the default back handling
        // finishes the activity.
        MainRefreshEvent refreshEvent = new MainRefreshEvent();
        refreshEvent.setCode("freshMain");
        EventBus.getDefault().post(refreshEvent);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Cancels every in-flight OkGo request tagged with this activity: the two list requests
        // and the save.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }

}
