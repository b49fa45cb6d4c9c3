/*
 * Shows the video of one content item whose id comes from the launch intent. The id is used to
 * fetch the content detail; a successful reply fills the cover image, title and program name,
 * gives the video URL to the player, and schedules autoplay 800 ms later from the stored viewTime.
 * isStopped and playSkipped link the lifecycle to that delayed runnable, so an autoplay that comes
 * due while stopped is replayed in onStart. EventBus network-change events switch the controller
 * between its no-network and network states. Tapping either of two views posts ShakeViewBean and
 * closes the screen.
 */
package com.bramerix.cbn4android.activity.column

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.bramerix.baselibrary.baseBean.BaseData
import com.bramerix.baselibrary.utils.ImageUtils
import com.bramerix.baselibrary.utils.Utils
import com.bramerix.cbn4android.R
import com.bramerix.cbn4android.base.UMBaseActivity
import com.bramerix.cbn4android.bean.ContentDto
import com.bramerix.cbn4android.bean.EvenBusBeans.NetChangeBean
import com.bramerix.cbn4android.bean.EvenBusBeans.ShakeViewBean
import com.bramerix.cbn4android.interfaces.HttpService
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber
import com.bramerix.cbn4android.netUtils.RetrofitManager
import com.bramerix.cbn4android.netUtils.TransformUtils
import com.bramerix.cbn4android.utils.AppSharePreferences
import com.bramerix.cbn4android.view.player.ColumnController
import com.bramerix.cbn4android.view.player.NiceVideoPlayer
import com.bramerix.cbn4android.view.player.NiceVideoPlayerManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.find

class ColumnVideoActivity : UMBaseActivity() {
    companion object {
        /**
         * This puts the "id" extra that onCreate reads with a non-null assertion.
         */
        fun startColumnVideoActivity(context: Context, id: String) {
            val intent = Intent(context, ColumnVideoActivity::class.java)
            intent.putExtra("id", id)
            context.startActivity(intent)
        }
    }

    var id = ""
    //列值视频
    lateinit var columnVideoControl: ColumnController
    /**
     * This is set only when the detail request returns statusCode 0, which is why the idle branch
     * of playVideo checks isInitialized first.
     */
    lateinit var contentDto: ContentDto
    /**
     * isStopped is true between onStop and onStart. playSkipped records an autoplay that fired in
     * that window.
     */
    private var isStopped = false
    private var playSkipped = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_column_video)
        // This guard keeps the subscriber from registering twice with EventBus.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        // The `!!` throws if the "id" extra is missing.
        id = intent.extras?.getString("id")!!
        // initView creates the lateinit controller, which the request callback and playVideo later
        // use.
        initView()
        initData()
        find<View>(R.id.column_v_1).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                EventBus.getDefault().post(ShakeViewBean())
                finish()
            }
        })
        find<View>(R.id.column_v_2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                EventBus.getDefault().post(ShakeViewBean())
                finish()
            }
        })
    }

    /**
     * 网络请求
     */
    private fun initData() {
        val service = RetrofitManager.getInstance().createReq(HttpService::class.java)
        service.getContentDetail(AppSharePreferences.getCheckType(), id)
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(object : HttpResultSubscriber<ContentDto>() {
                    override fun onSuccess(response: BaseData<ContentDto>) {
                        // Any other status code leaves the screen unfilled and contentDto
                        // uninitialized.
                        if (response.statusCode == 0) {
                            contentDto = response.data
                            ImageUtils.showRoundImage(
                                    response.data.contentImg,
                                    ImageUtils.getContentBigImage(),
                                    columnVideoControl.imageView(), R.mipmap.img_holder_vedio, 0)
                            // The URL is set on the player before playVideo is scheduled, so the
                            // delayed start has a source to play.
                            find<NiceVideoPlayer>(R.id.column_v_player).setUp(ImageUtils.getUrl(response.data.videoUrl), null)
                            find<TextView>(R.id.column_v_title).text = contentDto.title
                            // A program name "ABC" shows as 《ABC》. A null or empty name shows
                            // nothing.
                            find<TextView>(R.id.column_v_from).text = if (!TextUtils.isEmpty(contentDto.programName)) "《" + contentDto.programName + "》" else ""
                            playVideo()
                        }
                    }

                    override fun onHttpError(throwable: Throwable) {
                    }
                })
    }

    private fun initView() {
        columnVideoControl = ColumnController(this)
        var player = find<NiceVideoPlayer>(R.id.column_v_player)
        player.setController(columnVideoControl)
    }

    private fun playVideo() {
        //过0.8秒自动播放
        Handler().postDelayed(object : Runnable {
            override fun run() {
                // The runnable bails out while stopped. onStart sees playSkipped and posts a fresh
                // one.
                if (isStopped) {
                    playSkipped = true
                    return
                }
                // An idle player starts at viewTime seconds converted to milliseconds, so viewTime
                // 12 starts at 12000 ms.
                if (find<NiceVideoPlayer>(R.id.column_v_player) != null && find<NiceVideoPlayer>(R.id.column_v_player).isIdle) {
                    if (::contentDto.isInitialized)
                        find<NiceVideoPlayer>(R.id.column_v_player).start(contentDto.viewTime.toLong() * 1000)
                } else if (find<NiceVideoPlayer>(R.id.column_v_player).isPaused && columnVideoControl != null) {
                    columnVideoControl.startPlayVideo()
                    find<NiceVideoPlayer>(R.id.column_v_player).seekTo(contentDto.viewTime.toLong() * 1000)

                }
            }


        }, 800)

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun netChange(netChangeBean: NetChangeBean) {
        // Type 0 shows the no-network state. Any other type re-checks reachability and, if the
        // network is up, restores the controller and schedules playback again.
        if (netChangeBean.type == 0) {
            if (columnVideoControl != null)
                columnVideoControl.showNoNet()
        } else {
            if (Utils.isNetAvailable()) {
                columnVideoControl.showHasNet()
                playVideo()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The flag is cleared before replaying so the new runnable is not skipped again.
        isStopped = false
        // An autoplay that came due while the screen was stopped runs now.
        if (playSkipped) {
            playSkipped = false
            playVideo()
        }
    }

    override fun onStop() {
        super.onStop()
        // The flag is set before the player is released, so any pending autoplay runnable records
        // a skip instead of starting.
        isStopped = true
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer()
    }

    override fun onDestroy() {
        super.onDestroy()
        // This mirrors the registration done in onCreate.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
    }


}
