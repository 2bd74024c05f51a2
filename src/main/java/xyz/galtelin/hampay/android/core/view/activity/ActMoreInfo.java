/*
 * Shows a fixed, read-only notice and lets the user close it. onCreate inflates the layout, binds
 * the close image and the text view, then fills the text view with the notice. onResume records
 * this screen in the shared currentActivity, so the parent class swallows outside touches while it
 * is shown.
 */
package xyz.galtelin.hampay.android.core.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import xyz.galtelin.hampay.android.core.R;
import xyz.galtelin.hampay.android.core.utils.common.TextBuilder;
import xyz.galtelin.hampay.android.core.widgets.MyTextView;

public class ActMoreInfo extends ActParent {

    private ImageView cancelImage;
    MyTextView description;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_more_info);
        // Must run after setContentView and before setText below, because it assigns description
        // from the inflated layout.
        bindViews(context);

        // Builds one Persian-language notice from a greeting line and five paragraphs, each
        // separated by a newline appended on its own.
        TextBuilder tb = new TextBuilder();
        tb.append("کاربر گرامی").append("\n")
                .append("طبق الزامات شاپرک به منظور حفظ امنیت اطلاعات حساب بانکی کاربران هیچ کدام از اقلام کارت بانکی (شماره کارت، تاریخ انقضا، رمز دوم یا رمز اینترنتی و CVV2 در آوینا ذخیره نمی\u200Cگردد." )
                .append("\n")
                .append("لازم به ذکر است مشخصه\u200Cهای کاربری خصوصی شما(شماره همراه، شماره کارت، رمز دوم کارت یا رمز اینترنتی و CVV2) به منزله هویت شما بوده و ارایه این اطلاعات در هنگام استفاده از خدمات آوینا به منزله تایید هویت شما از جانب آوینا می\u200Cباشد. لذا از افشای مشخصه\u200Cهای کاربری خصوصی نزد سایر افراد جدا خودداری فرمایید.")
                .append("\n")
                .append("در غیر این صورت عواقب سوء استفاده\u200Cهای احتمالی از آن به عهده آوینا نخواهد بود. در صورت افشای غیر عمدی این مشخصه\u200Cها، در اسرع وقت نسبت به تعویض کلمه عبور و رمز دوم اینترنتی اقدام نمایید.")
                .append("\n")
                .append("خریدار با علم و اطلاع از اینکه آوینا صرفا ایجاد کننده درگاه پرداخت اینترنتی می\u200Cباشد و هیچگونه مسئولیتی در قبال خریدار ندارد از این خدمات استفاده می\u200Cنماید.")
                .append("\n")
                .append("در صورت عدم رعایت موارد امنیتی، آوینا هیچگونه مسئولیتی در قبال سوء استفاده\u200Cهای احتمالی و عواقب آتی آن را نخواهد داشت.");

        description.setText(tb);

    }

    @Override
    protected void bindViews(Context c) {
        super.bindViews(c);
        cancelImage = findViewById(R.id.imgMoreInfoCancel);
        // The close image only finishes the activity; no result is set.
        cancelImage.setOnClickListener(view -> finish());

        description = findViewById(R.id.tvDesc);
    }


    @Override
    protected void onResume() {
        super.onResume();
        currentActivity = Activities.ACT_MORE_INFO;
    }

    /**
     * Left empty because this screen has no inputs to toggle; only the abstract contract requires
     * it.
     */
    @Override
    protected void disableInputs() {

    }

    @Override
    protected void enableInputs() {

    }
}
