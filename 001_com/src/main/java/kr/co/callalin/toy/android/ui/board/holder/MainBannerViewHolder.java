package kr.co.callalin.toy.android.ui.board.holder;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callalin.npaccount.R;

import java.util.List;

import kr.co.callalin.npaccount.board.result.model.NXToyCommunityBanner;
import kr.co.callalin.toy.android.ui.board.adapter.NXPCommunityMainBannerAdapter;
import kr.co.callalin.toy.android.ui.board.view.NXPCommunityBannerListener;

/**
 * Top banner carousel: a horizontal RecyclerView whose scroll listener jumps between positions so
 * the list appears to loop, plus left and right arrow indicators.
 */
public class MainBannerViewHolder extends RecyclerView.ViewHolder{

     /**
     * 좌측 배너 보여지는 부분을 알려주는 화살표 표시 UI
     */
     private final ImageView leftIndicator;
     /**
     * 우측 배너 보여지는 부분을 알려주는 화살표 표시 UI
     */
     private final ImageView rightIndicator;


     /**
     * 상단 배너
     */
     private final RecyclerView mainBannerRecyclerView;

     /**
     * 상단 배너의 어댑터
     */
     private final NXPCommunityMainBannerAdapter mainBannerAdapter;

     /**
     * 배너가 스크롤 된 반복 횟수를 기록하기 위한 변수
     */
     private long scrolledItemPosition;

     /**
     * 상단 배너에 등록된 스크롤 리스너
     */
     private RecyclerView.OnScrollListener bannerScrollListener;

     /**
     * 생성자
     *
     * @param context
     * @param itemView
     */
     public MainBannerViewHolder(Context context, View itemView) {
         super(itemView);

         leftIndicator = (ImageView) itemView.findViewById(R.id.mainBannerLeftIndicator);
         rightIndicator = (ImageView) itemView.findViewById(R.id.mainBannerRightIndicator);

         mainBannerRecyclerView = (RecyclerView) itemView.findViewById(R.id.mainBannerRecyclerView);
         mainBannerAdapter = new NXPCommunityMainBannerAdapter(context);
         // The list's own size never follows its content; it changes only through the dimension
         // ratio set in setScreenOrientation.
         mainBannerRecyclerView.setHasFixedSize(true);
         mainBannerRecyclerView.setAdapter(mainBannerAdapter);
         mainBannerRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
         scrolledItemPosition = 0;
     }


     /**
     * 배너 리스트 출력한다.
     * 배너를 스크롤한다.
     *
     * @param banners 출력할 배너 리스트
     */
     public void setBanners(List<NXToyCommunityBanner> banners) {
         if (mainBannerAdapter == null || mainBannerRecyclerView == null)
             return;

         // A null or empty list leaves the adapter's current banners as they are and only hides
         // both arrows.
         if (banners == null || banners.size() <= 0) {
             // 배너가 존재하지 않는 경우, 좌측 우측 표시 UI 모두 사라지도록 설정한다.
             setLeftIndicatorVisibility(false);
             setRightIndicatorVisibility(false);
             return;
         }

         // 어댑터에 배너 리스트를 설정한다.
         mainBannerAdapter.setBanners(banners);

         // 배너를 스크롤한다.
         if (bannerScrollListener != null)
             mainBannerRecyclerView.removeOnScrollListener(bannerScrollListener);
         mainBannerRecyclerView.addOnScrollListener(bannerScrollListener = new RecyclerView.OnScrollListener() {
             @Override
             public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                 super.onScrolled(recyclerView, dx, dy);

                 LinearLayoutManager linearLayoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
                 // The cast assumes the LinearLayoutManager installed in the constructor.
                 if (linearLayoutManager == null) return;

                 int currentItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                 int completedCurrentItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();

                 // 첫번째로 보이는 포지션과 완전히 보이는 포지션이 다른 경우, 현재 보여지는 부분이 배너의 중간인 경우이므로, 좌측 표시 UI를 노출한다.
                 setLeftIndicatorVisibility(currentItemPosition != completedCurrentItemPosition);

                 // Loop rule with N = getBannerSize(), which must not be 0 or the modulo throws.
                 // For N = 3, position 4 (4 % 3 == 1) jumps back to 1 and counts a wrap. Position
                 // 5 (5 > 3, 5 % 3 == 2) jumps to 2. Position 0 after at least one wrap jumps to 3
                 // and keeps the current scroll offset. This relies on the adapter exposing
                 // positions beyond N.
                 if (currentItemPosition == 1) {
                     // 현재 포지션이 1인 경우는, 배너가 몇개가 있든 최초에는 동일한 상황이므로 별도의 처리는 안함.
                 } else if (currentItemPosition % mainBannerAdapter.getBannerSize() == 1) {
                     // 두번째 페이지 부터 순환하는 중이므로, scrolledItemPosition 값을 1 추가해준다.
                     linearLayoutManager.scrollToPosition(1);
                     // Counts net forward wraps. Position 0 is redirected only while this is
                     // non-zero, so the starting screen at 0 stays put.
                     scrolledItemPosition++;
                 } else if (currentItemPosition > mainBannerAdapter.getBannerSize() && currentItemPosition % mainBannerAdapter.getBannerSize() > 1) {
                     // 3번째 페이지 부터 순환하는 중이므로, scrolledItemPosition 값은 그대로 유지한다.
                     linearLayoutManager.scrollToPosition(currentItemPosition % mainBannerAdapter.getBannerSize());
                 } else if (currentItemPosition == 0 && scrolledItemPosition != 0) {
                     // 몇번이 되었든 순환한 경우, 0번째 포지션으로 왔다면 배너의 반대 포지션으로 이동한다.
                     linearLayoutManager.scrollToPositionWithOffset(mainBannerAdapter.getBannerSize(), -recyclerView.computeHorizontalScrollOffset());
                     // 반대 포지션으로 이동했으므로 scrolledItemPosition 값을 1 차감해준다.
                     scrolledItemPosition--;
                 }

             }
         });
     }

     /**
     * 배너 클릭 리스너 설정한다.
     *
     * @param bannerClickListener 배너 클릭 리스너
     */
     public void setBannerClickListener(NXPCommunityBannerListener bannerClickListener) {
         if (mainBannerAdapter != null)
             mainBannerAdapter.setBannerClickListener(bannerClickListener);
     }



     /**
     * 가로 모드와 세로 모드인 경우의 배너 사이즈 비율을 설정한 값이다.
     */
     private static final String HORIZONTAL_SIZE_RATIO = "660:146";
     private static final String VERTICAL_SIZE_RATIO = "330:146";
     /**
      * Ratios are width:height for ConstraintLayout. Landscape is twice as wide (660 vs 330) for
      * the same height of 146. Any other orientation value keeps the current ratio but is still
      * passed to the adapter.
      */
     public void setScreenOrientation(int screenOrientation) {
         if (mainBannerAdapter == null || mainBannerRecyclerView == null)
             return;

         if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
             // 세로 모드인 경우. 배너가 1개 만 노출될 사이즈로 설정한다.
             ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mainBannerRecyclerView.getLayoutParams();
             lp.dimensionRatio = VERTICAL_SIZE_RATIO;
             // The params are set again so the changed ratio takes effect in the next layout.
             mainBannerRecyclerView.setLayoutParams(lp);
         }
         else if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
             // 가로 모드인 경우. 2개의 배너가 넘어 가도록 한다.
             ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mainBannerRecyclerView.getLayoutParams();
             lp.dimensionRatio = HORIZONTAL_SIZE_RATIO;
             mainBannerRecyclerView.setLayoutParams(lp);
         }
         mainBannerAdapter.setScreenOrientation(screenOrientation);
         // Rebinds the existing items so they are sized for the new orientation.
         mainBannerAdapter.notifyDataSetChanged();
     }

    /**
     * 좌측 화살표 표시 설정
     *
     * @param isVisibility 화살표 보여질지 설정
     */
    private void setLeftIndicatorVisibility(boolean isVisibility) {
        if (leftIndicator == null)
            return;

        // INVISIBLE rather than GONE keeps the arrow's space, so the layout does not shift when it
        // toggles.
        if (isVisibility)
            leftIndicator.setVisibility(View.VISIBLE);
        else
            leftIndicator.setVisibility(View.INVISIBLE);
    }

    /**
     * 우측 화살표 표시 설정
     *
     * @param isVisibility 화살표 보여질지 설정
     */
     private void setRightIndicatorVisibility(boolean isVisibility) {
         if (rightIndicator == null)
             return;

         if (isVisibility)
             rightIndicator.setVisibility(View.VISIBLE);
         else
             rightIndicator.setVisibility(View.INVISIBLE);
     }
}
