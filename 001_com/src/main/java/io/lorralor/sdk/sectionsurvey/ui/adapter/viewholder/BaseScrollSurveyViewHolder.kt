package io.lorralor.sdk.sectionsurvey.ui.adapter.viewholder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.lorralor.sdk.common.util.ImageLoader
import io.lorralor.sdk.common.util.Util
import io.lorralor.sdk.sectionsurvey.R
import io.lorralor.sharedmodule.manager.KmmSurveyDataManager
import io.lorralor.sharedmodule.model.KmmSurveyQuestion
import io.lorralor.sharedmodule.utils.KmmSurveyUtil

/**
 * A question cell of the scroll survey: the header (question number, text, guide and attached
 * image) shared by every question type, above the type's own answer area.
 */
abstract class BaseScrollSurveyViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val questionNumber: TextView? = view.findViewById(R.id.question_number)
    private val questionText: TextView? = view.findViewById(R.id.question_text)
    private val guideText: TextView? = view.findViewById(R.id.guide_text)
    private val attachedImage: ImageView? = view.findViewById(R.id.attached_image)

    // A grid question has no single question: its text is the first grid row's.
    fun setHeaderArea(question: KmmSurveyQuestion) {
        val header = question.question ?: question.gridQuestions?.firstOrNull()
        questionText?.text = header?.localizedText?.getLocalizedString() ?: header?.text
    }

    fun setAttachmentInteractions(question: KmmSurveyQuestion) {
        val image = attachedImage ?: return
        val imageUrl = question.attachedImageURL
        image.visibility = if (imageUrl != null) View.VISIBLE else View.GONE
        imageUrl ?: return
        ImageLoader.get(image.context).load(imageUrl, image, {}, {})
        image.setOnClickListener { Util.showPhoto(it.context, imageUrl) }
    }

    fun setQuestionNumberAndGuideText(context: Context, question: KmmSurveyQuestion) {
        questionNumber?.text = KmmSurveyDataManager.getCurrentQuestionNumber(question)
        guideText?.text = KmmSurveyUtil.getGuideDescription(context, question)
    }
}
