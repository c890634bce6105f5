package com.velnonor.free;

import android.view.View;

/**
 * Selects car three: ticks its image, resets the other three, and sets acceleration 15,
 * turn rate 11 and model 207.
 */
class CarThreeSelectListener implements View.OnClickListener {
    final OnlineSelect select;
    CarThreeSelectListener(OnlineSelect activity) {
        this.select = activity;
    }

    public void onClick(View view) {
        // All four images are set each time so only one tick is shown.
        this.select.carSlotImage1.setImageResource(R.drawable.car8);
        this.select.carSlotImage2.setImageResource(R.drawable.car1);
        this.select.carSlotImage3.setImageResource(R.drawable.tick_car3);
        this.select.carSlotImage4.setImageResource(R.drawable.car9);
        GameState.playerCar.acceleration = 15;
        GameState.playerCar.turnRate = 11;
        GameState.playerCar.model = 207;
    }
}
