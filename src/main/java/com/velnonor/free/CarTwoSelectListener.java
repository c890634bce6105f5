package com.velnonor.free;

import android.view.View;

/**
 * Selects car two: ticks its image, resets the other three, and sets acceleration 30,
 * turn rate 13 and model 201.
 */
class CarTwoSelectListener implements View.OnClickListener {
    final OnlineSelect select;
    CarTwoSelectListener(OnlineSelect activity) {
        this.select = activity;
    }

    public void onClick(View view) {
        // All four images are set each time so only one tick is shown.
        this.select.carSlotImage1.setImageResource(R.drawable.car8);
        this.select.carSlotImage2.setImageResource(R.drawable.tick_car2);
        this.select.carSlotImage3.setImageResource(R.drawable.car7);
        this.select.carSlotImage4.setImageResource(R.drawable.car9);
        GameState.playerCar.acceleration = 30;
        GameState.playerCar.turnRate = 13;
        GameState.playerCar.model = 201;
    }
}
