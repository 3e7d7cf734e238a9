package com.welterel.lmejs.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.doAfterTextChanged
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lcw.library.imagepicker.ImagePicker
import com.leon.base.dialog.LoadingDialog
import com.leon.base.event.FeedbackResultEvent
import com.leon.base.event.UploadResultEvent
import com.leon.base.utils.AppUtils
import com.leon.base.utils.UploadUtils
import com.leon.base.widget.MyToast
import com.welterel.lmejs.R
import com.welterel.lmejs.bridge.ContactEmailHelper
import com.welterel.lmejs.data.repository.AppRepository
import com.welterel.lmejs.databinding.ListItemImgBinding
import com.welterel.lmejs.databinding.ZsActivityAdviceBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** 意见反馈：类型、问题描述、最多 5 张图片与联系方式；图片逐张上传后随反馈提交到运营服务器。 */
class AdviceActivity : AppCompatActivity() {

    private lateinit var binding: ZsActivityAdviceBinding
    private lateinit var loadingDialog: LoadingDialog
    /**
     * Lazy because binding is only set in onCreate. A view's index in this list is the value
     * stored in selectedType.
     */
    private val types by lazy { listOf(binding.tvType1, binding.tvType2, binding.tvType3, binding.tvType4) }
    private var selectedType = 0
    /**
     * Replaced as a whole by the picker result. The adapter reads this field, so it sees the new
     * list.
     */
    private var images = ArrayList<String>()
    /**
     * Filled in upload order, so urls.size is always the index of the next image to upload.
     */
    private val urls = ArrayList<String>()
    private val adapter = ImageAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.zs_activity_advice)
        loadingDialog = LoadingDialog(this)
        // Registered here and unregistered in onDestroy, so result events reach only a live
        // screen.
        EventBus.getDefault().register(this)
        binding.ivBack.setOnClickListener { finish() }
        types.forEachIndexed { i, tv -> tv.setOnClickListener { selectType(i) } }
        // The first type is selected by default.
        selectType(0)
        // Shows the current length against 200, e.g. "37/200".
        binding.etProblem.doAfterTextChanged { binding.tvProblemNum.text = "${it?.length ?: 0}/$MAX_LENGTH" }
        binding.imgUploadRecycler.layoutManager = GridLayoutManager(this, 4)
        binding.imgUploadRecycler.adapter = adapter
        binding.mailBox.text = "也可发邮件至 ${AppRepository(this).getConfig().feedbackEmail}"
        binding.mailBox.setOnClickListener { ContactEmailHelper.openFeedbackEmail(this) }
        binding.tvSubmit.setOnClickListener { submit() }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun selectType(index: Int) {
        selectedType = index
        types.forEachIndexed { i, tv ->
            tv.setBackgroundResource(if (i == index) R.drawable.bg_advice_type_selected else R.drawable.bg_advice_type_normal)
        }
    }

    private fun submit() {
        // A blank description stops here, before any upload starts.
        if (binding.etProblem.text.isNullOrBlank()) {
            MyToast.show(this, "请描述您遇到的问题或建议")
            return
        }
        loadingDialog.show()
        // Cleared so a retry after a failed upload starts again from the first image.
        urls.clear()
        uploadNext()
    }

    /** 图片逐张上传，全部得到地址后提交反馈。 */
    private fun uploadNext() {
        // With no images, this goes straight to submitting, and the image field is an empty
        // string.
        if (urls.size < images.size) {
            UploadUtils.getInstance().upload(images[urls.size])
        } else {
            // Urls are joined with commas, e.g. two uploads give "a,b".
            AppUtils.getInstance().feedback(this, binding.etProblem.text.toString(), types[selectedType].text.toString(),
                binding.etContactInfo.text.toString(), urls.joinToString(","))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun uploadResultEvent(event: UploadResultEvent) {
        // Results are ignored when no submit is running, e.g. a late result after a failure closed
        // the dialog.
        if (!loadingDialog.isShowing) return
        val url = event.url
        // A null url means the upload failed. The chain stops and the next submit clears urls.
        if (url == null) {
            loadingDialog.dismiss()
            MyToast.show(this, "图片上传失败，请重试")
            return
        }
        urls.add(url)
        uploadNext()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun feedbackResultEvent(event: FeedbackResultEvent) {
        // On failure the screen stays open with its input, so the user can submit again.
        loadingDialog.dismiss()
        MyToast.show(this, event.message)
        if (event.isSuccess) finish()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_IMAGES && resultCode == RESULT_OK && data != null) {
            // The picker was opened with the current list through setImagePaths. Its result
            // replaces the list rather than adding to it.
            images = data.getStringArrayListExtra(ImagePicker.EXTRA_SELECT_IMAGES) ?: ArrayList()
            adapter.notifyDataSetChanged()
        }
    }

    private fun pickImages() {
        ImagePicker.getInstance()
            .setTitle("选择图片")
            .showCamera(false)
            .showImage(true)
            .showVideo(false)
            .setSingleType(true)
            .setMaxCount(MAX_IMAGES)
            .setImagePaths(images)
            .start(this, REQUEST_IMAGES)
    }

    /** 已选图片，不足 5 张时末尾为添加格。 */
    private inner class ImageAdapter : RecyclerView.Adapter<ImageHolder>() {
        /**
         * One extra cell for adding while below 5. For example, 3 images give 4 cells and 5 images
         * give 5 cells.
         */
        override fun getItemCount() = images.size + if (images.size < MAX_IMAGES) 1 else 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ImageHolder(ListItemImgBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: ImageHolder, position: Int) {
            val item = holder.binding
            // This position exists only while fewer than 5 images are chosen. It is the trailing
            // add cell.
            if (position == images.size) {
                // Cleared so a recycled holder does not keep showing an earlier image.
                item.imgPic.setImageDrawable(null)
                item.imgDelete.visibility = View.GONE
                item.root.setOnClickListener { pickImages() }
            } else {
                Glide.with(item.imgPic).load(images[position]).into(item.imgPic)
                item.imgDelete.visibility = View.VISIBLE
                item.imgDelete.setOnClickListener {
                    // The position is read at click time, because earlier removals shift the
                    // positions captured at bind.
                    images.removeAt(holder.bindingAdapterPosition)
                    notifyDataSetChanged()
                }
                // Holders are recycled. An image cell reused from the add cell would otherwise
                // still open the picker.
                item.root.setOnClickListener(null)
            }
        }
    }

    private class ImageHolder(val binding: ListItemImgBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        private const val MAX_LENGTH = 200
        private const val MAX_IMAGES = 5
        /**
         * Matched in onActivityResult to pick out the image picker's result.
         */
        private const val REQUEST_IMAGES = 1121

        fun start(context: Context) {
            context.startActivity(Intent(context, AdviceActivity::class.java))
        }
    }
}
