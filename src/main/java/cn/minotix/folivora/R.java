package cn.minotix.folivora;

public final class R
{
    private R()
    {
    }

    public static final class attr
    {
        private attr()
        {
        }

        public static final int drawableId = 2130968982;

        public static final int drawableName = 2130968984;

        public static final int drawableType = 2130968991;

        public static final int setAs = 2130969584;

        public static final int shapeType = 2130969700;

        public static final int shapeCornerRadius = 2130969679;

        public static final int shapeCornerRadiusTopLeft = 2130969682;

        public static final int shapeCornerRadiusTopRight = 2130969683;

        public static final int shapeCornerRadiusBottomLeft = 2130969680;

        public static final int shapeCornerRadiusBottomRight = 2130969681;

        public static final int shapeGradientType = 2130969691;

        public static final int shapeGradientEndColor = 2130969688;

        public static final int shapeGradientCenterColor = 2130969685;

        public static final int shapeGradientStartColor = 2130969690;

        public static final int shapeGradientAngle = 2130969684;

        public static final int shapeGradientRadius = 2130969689;

        public static final int shapeGradientCenterX = 2130969686;

        public static final int shapeGradientCenterY = 2130969687;

        public static final int shapeSolidColor = 2130969692;

        public static final int shapeSolidWidth = 2130969695;

        public static final int shapeSolidHeight = 2130969693;

        public static final int shapeSolidSize = 2130969694;

        public static final int shapeStrokeWidth = 2130969699;

        public static final int shapeStrokeColor = 2130969698;

        public static final int shapeStokeDashWidth = 2130969697;

        public static final int shapeStokeDashGap = 2130969696;

        public static final int shape1Type = 2130969607;

        public static final int shape1CornerRadius = 2130969586;

        public static final int shape1CornerRadiusTopLeft = 2130969589;

        public static final int shape1CornerRadiusTopRight = 2130969590;

        public static final int shape1CornerRadiusBottomLeft = 2130969587;

        public static final int shape1CornerRadiusBottomRight = 2130969588;

        public static final int shape1GradientType = 2130969598;

        public static final int shape1GradientEndColor = 2130969595;

        public static final int shape1GradientCenterColor = 2130969592;

        public static final int shape1GradientStartColor = 2130969597;

        public static final int shape1GradientAngle = 2130969591;

        public static final int shape1GradientRadius = 2130969596;

        public static final int shape1GradientCenterX = 2130969593;

        public static final int shape1GradientCenterY = 2130969594;

        public static final int shape1SolidColor = 2130969599;

        public static final int shape1SolidWidth = 2130969602;

        public static final int shape1SolidHeight = 2130969600;

        public static final int shape1SolidSize = 2130969601;

        public static final int shape1StrokeWidth = 2130969606;

        public static final int shape1StrokeColor = 2130969605;

        public static final int shape1StokeDashWidth = 2130969604;

        public static final int shape1StokeDashGap = 2130969603;

        public static final int shape2Type = 2130969629;

        public static final int shape2CornerRadius = 2130969608;

        public static final int shape2CornerRadiusTopLeft = 2130969611;

        public static final int shape2CornerRadiusTopRight = 2130969612;

        public static final int shape2CornerRadiusBottomLeft = 2130969609;

        public static final int shape2CornerRadiusBottomRight = 2130969610;

        public static final int shape2GradientType = 2130969620;

        public static final int shape2GradientEndColor = 2130969617;

        public static final int shape2GradientCenterColor = 2130969614;

        public static final int shape2GradientStartColor = 2130969619;

        public static final int shape2GradientAngle = 2130969613;

        public static final int shape2GradientRadius = 2130969618;

        public static final int shape2GradientCenterX = 2130969615;

        public static final int shape2GradientCenterY = 2130969616;

        public static final int shape2SolidColor = 2130969621;

        public static final int shape2SolidWidth = 2130969624;

        public static final int shape2SolidHeight = 2130969622;

        public static final int shape2SolidSize = 2130969623;

        public static final int shape2StrokeWidth = 2130969628;

        public static final int shape2StrokeColor = 2130969627;

        public static final int shape2StokeDashWidth = 2130969626;

        public static final int shape2StokeDashGap = 2130969625;

        public static final int shape3Type = 2130969651;

        public static final int shape3CornerRadius = 2130969630;

        public static final int shape3CornerRadiusTopLeft = 2130969633;

        public static final int shape3CornerRadiusTopRight = 2130969634;

        public static final int shape3CornerRadiusBottomLeft = 2130969631;

        public static final int shape3CornerRadiusBottomRight = 2130969632;

        public static final int shape3GradientType = 2130969642;

        public static final int shape3GradientEndColor = 2130969639;

        public static final int shape3GradientCenterColor = 2130969636;

        public static final int shape3GradientStartColor = 2130969641;

        public static final int shape3GradientAngle = 2130969635;

        public static final int shape3GradientRadius = 2130969640;

        public static final int shape3GradientCenterX = 2130969637;

        public static final int shape3GradientCenterY = 2130969638;

        public static final int shape3SolidColor = 2130969643;

        public static final int shape3SolidWidth = 2130969646;

        public static final int shape3SolidHeight = 2130969644;

        public static final int shape3SolidSize = 2130969645;

        public static final int shape3StrokeWidth = 2130969650;

        public static final int shape3StrokeColor = 2130969649;

        public static final int shape3StokeDashWidth = 2130969648;

        public static final int shape3StokeDashGap = 2130969647;

        public static final int shape4Type = 2130969673;

        public static final int shape4CornerRadius = 2130969652;

        public static final int shape4CornerRadiusTopLeft = 2130969655;

        public static final int shape4CornerRadiusTopRight = 2130969656;

        public static final int shape4CornerRadiusBottomLeft = 2130969653;

        public static final int shape4CornerRadiusBottomRight = 2130969654;

        public static final int shape4GradientType = 2130969664;

        public static final int shape4GradientEndColor = 2130969661;

        public static final int shape4GradientCenterColor = 2130969658;

        public static final int shape4GradientStartColor = 2130969663;

        public static final int shape4GradientAngle = 2130969657;

        public static final int shape4GradientRadius = 2130969662;

        public static final int shape4GradientCenterX = 2130969659;

        public static final int shape4GradientCenterY = 2130969660;

        public static final int shape4SolidColor = 2130969665;

        public static final int shape4SolidWidth = 2130969668;

        public static final int shape4SolidHeight = 2130969666;

        public static final int shape4SolidSize = 2130969667;

        public static final int shape4StrokeWidth = 2130969672;

        public static final int shape4StrokeColor = 2130969671;

        public static final int shape4StokeDashWidth = 2130969670;

        public static final int shape4StokeDashGap = 2130969669;

        public static final int animAutoPlay = 2130968628;

        public static final int animDuration = 2130968629;

        public static final int animDuration0 = 2130968630;

        public static final int animDuration1 = 2130968631;

        public static final int animDuration2 = 2130968632;

        public static final int animDuration3 = 2130968633;

        public static final int animDuration4 = 2130968634;

        public static final int animDuration5 = 2130968635;

        public static final int animDuration6 = 2130968636;

        public static final int animDuration7 = 2130968637;

        public static final int animDuration8 = 2130968638;

        public static final int animDuration9 = 2130968639;

        public static final int animFrame0 = 2130968640;

        public static final int animFrame1 = 2130968641;

        public static final int animFrame2 = 2130968642;

        public static final int animFrame3 = 2130968643;

        public static final int animFrame4 = 2130968644;

        public static final int animFrame5 = 2130968645;

        public static final int animFrame6 = 2130968646;

        public static final int animFrame7 = 2130968647;

        public static final int animFrame8 = 2130968648;

        public static final int animFrame9 = 2130968649;

        public static final int animOneShot = 2130968650;

        public static final int insetDrawable = 2130969125;

        public static final int insetAll = 2130969123;

        public static final int insetLeft = 2130969127;

        public static final int insetTop = 2130969129;

        public static final int insetRight = 2130969128;

        public static final int insetBottom = 2130969124;

        public static final int scaleDrawable = 2130969542;

        public static final int scaleGravity = 2130969544;

        public static final int scaleHeight = 2130969545;

        public static final int scaleWidth = 2130969547;

        public static final int scaleLevel = 2130969546;

        public static final int clipDrawable = 2130968841;

        public static final int clipOrientation = 2130968844;

        public static final int clipGravity = 2130968842;

        public static final int clipLevel = 2130968843;

        public static final int selectorStateEnabled = 2130969573;

        public static final int selectorStateNormal = 2130969579;

        public static final int selectorStateFocused = 2130969575;

        public static final int selectorStateChecked = 2130969572;

        public static final int selectorStateSelected = 2130969581;

        public static final int selectorStateSingle = 2130969582;

        public static final int selectorStateFirst = 2130969574;

        public static final int selectorStateMiddle = 2130969578;

        public static final int selectorStateLast = 2130969577;

        public static final int selectorItem0Drawable = 2130969558;

        public static final int selectorItem0States = 2130969559;

        public static final int selectorItem1Drawable = 2130969560;

        public static final int selectorItem1States = 2130969561;

        public static final int selectorItem2Drawable = 2130969562;

        public static final int selectorItem2States = 2130969563;

        public static final int selectorItem3Drawable = 2130969564;

        public static final int selectorItem3States = 2130969565;

        public static final int selectorItem4Drawable = 2130969566;

        public static final int selectorItem4States = 2130969567;

        public static final int selectorStateCheckable = 2130969571;

        public static final int selectorStateActivated = 2130969569;

        public static final int selectorStateActive = 2130969570;

        public static final int selectorStatePressed = 2130969580;

        public static final int selectorStateAccelerate = 2130969568;

        public static final int selectorStateHovered = 2130969576;

        public static final int selectorStateWindowFocused = 2130969583;

        public static final int layerItem0Drawable = 2130969167;

        public static final int layerItem0Insets = 2130969168;

        public static final int layerItem0Left = 2130969169;

        public static final int layerItem0Top = 2130969171;

        public static final int layerItem0Right = 2130969170;

        public static final int layerItem0Bottom = 2130969166;

        public static final int layerItem1Drawable = 2130969173;

        public static final int layerItem1Insets = 2130969174;

        public static final int layerItem1Left = 2130969175;

        public static final int layerItem1Top = 2130969177;

        public static final int layerItem1Right = 2130969176;

        public static final int layerItem1Bottom = 2130969172;

        public static final int layerItem2Drawable = 2130969179;

        public static final int layerItem2Insets = 2130969180;

        public static final int layerItem2Left = 2130969181;

        public static final int layerItem2Top = 2130969183;

        public static final int layerItem2Right = 2130969182;

        public static final int layerItem2Bottom = 2130969178;

        public static final int layerItem3Drawable = 2130969185;

        public static final int layerItem3Insets = 2130969186;

        public static final int layerItem3Left = 2130969187;

        public static final int layerItem3Top = 2130969189;

        public static final int layerItem3Right = 2130969188;

        public static final int layerItem3Bottom = 2130969184;

        public static final int layerItem4Drawable = 2130969191;

        public static final int layerItem4Insets = 2130969192;

        public static final int layerItem4Left = 2130969193;

        public static final int layerItem4Top = 2130969195;

        public static final int layerItem4Right = 2130969194;

        public static final int layerItem4Bottom = 2130969190;

        public static final int levelCurrentLevel = 2130969289;

        public static final int levelItem0Drawable = 2130969290;

        public static final int levelItem0MinLevel = 2130969292;

        public static final int levelItem0MaxLevel = 2130969291;

        public static final int levelItem1Drawable = 2130969293;

        public static final int levelItem1MaxLevel = 2130969294;

        public static final int levelItem1MinLevel = 2130969295;

        public static final int levelItem2Drawable = 2130969296;

        public static final int levelItem2MaxLevel = 2130969297;

        public static final int levelItem2MinLevel = 2130969298;

        public static final int levelItem3Drawable = 2130969299;

        public static final int levelItem3MaxLevel = 2130969300;

        public static final int levelItem3MinLevel = 2130969301;

        public static final int levelItem4Drawable = 2130969302;

        public static final int levelItem4MinLevel = 2130969304;

        public static final int levelItem4MaxLevel = 2130969303;

        public static final int rippleMask = 2130969521;

        public static final int rippleContent = 2130969520;

        public static final int rippleColor = 2130969519;

    }

    public static final class id
    {
        private id()
        {
        }

        public static final int line = 2131297019;

        public static final int linear = 2131297023;

        public static final int radial = 2131297292;

        public static final int sweep = 2131297501;

        public static final int ring = 2131297330;

        public static final int horizontal = 2131296844;

        public static final int vertical = 2131297957;

        public static final int tl_br = 2131297568;

        public static final int tr_bl = 2131297584;

        public static final int br_tl = 2131296470;

        public static final int bl_tr = 2131296458;

        public static final int lr = 2131297090;

        public static final int rl = 2131297332;

        public static final int tb = 2131297523;

        public static final int bt = 2131296471;

        public static final int src = 2131297467;

        public static final int background = 2131296438;

        public static final int foreground = 2131296792;

        public static final int rectangle = 2131297304;

        public static final int oval = 2131297245;

        public static final int shape = 2131297415;

        public static final int shape1 = 2131297416;

        public static final int shape2 = 2131297417;

        public static final int shape3 = 2131297418;

        public static final int shape4 = 2131297419;

        public static final int animation = 2131296414;

        public static final int inset = 2131296879;

        public static final int clip = 2131296544;

        public static final int selector = 2131297405;

        public static final int layer_list = 2131297004;

        public static final int level_list = 2131297018;

        public static final int scale = 2131297365;

        public static final int ripple = 2131297331;

    }

    public static final class styleable
    {
        private styleable()
        {
        }

        public static final int[] Folivora = {
            R.attr.drawableId, 
            R.attr.drawableName, 
            R.attr.drawableType, 
            R.attr.setAs
        };

        public static final int Folivora_drawableId = 0;

        public static final int Folivora_drawableName = 1;

        public static final int Folivora_drawableType = 2;

        public static final int Folivora_setAs = 3;

        public static final int[] Folivora_Shape = {
            R.attr.shapeCornerRadius, 
            R.attr.shapeCornerRadiusBottomLeft, 
            R.attr.shapeCornerRadiusBottomRight, 
            R.attr.shapeCornerRadiusTopLeft, 
            R.attr.shapeCornerRadiusTopRight, 
            R.attr.shapeGradientAngle, 
            R.attr.shapeGradientCenterColor, 
            R.attr.shapeGradientCenterX, 
            R.attr.shapeGradientCenterY, 
            R.attr.shapeGradientEndColor, 
            R.attr.shapeGradientRadius, 
            R.attr.shapeGradientStartColor, 
            R.attr.shapeGradientType, 
            R.attr.shapeSolidColor, 
            R.attr.shapeSolidHeight, 
            R.attr.shapeSolidSize, 
            R.attr.shapeSolidWidth, 
            R.attr.shapeStokeDashGap, 
            R.attr.shapeStokeDashWidth, 
            R.attr.shapeStrokeColor, 
            R.attr.shapeStrokeWidth, 
            R.attr.shapeType
        };

        public static final int Folivora_Shape_shapeType = 21;

        public static final int Folivora_Shape_shapeCornerRadius = 0;

        public static final int Folivora_Shape_shapeCornerRadiusTopLeft = 3;

        public static final int Folivora_Shape_shapeCornerRadiusTopRight = 4;

        public static final int Folivora_Shape_shapeCornerRadiusBottomLeft = 1;

        public static final int Folivora_Shape_shapeCornerRadiusBottomRight = 2;

        public static final int Folivora_Shape_shapeGradientType = 12;

        public static final int Folivora_Shape_shapeGradientEndColor = 9;

        public static final int Folivora_Shape_shapeGradientCenterColor = 6;

        public static final int Folivora_Shape_shapeGradientStartColor = 11;

        public static final int Folivora_Shape_shapeGradientAngle = 5;

        public static final int Folivora_Shape_shapeGradientRadius = 10;

        public static final int Folivora_Shape_shapeGradientCenterX = 7;

        public static final int Folivora_Shape_shapeGradientCenterY = 8;

        public static final int Folivora_Shape_shapeSolidColor = 13;

        public static final int Folivora_Shape_shapeSolidWidth = 16;

        public static final int Folivora_Shape_shapeSolidHeight = 14;

        public static final int Folivora_Shape_shapeSolidSize = 15;

        public static final int Folivora_Shape_shapeStrokeWidth = 20;

        public static final int Folivora_Shape_shapeStrokeColor = 19;

        public static final int Folivora_Shape_shapeStokeDashWidth = 18;

        public static final int Folivora_Shape_shapeStokeDashGap = 17;

        public static final int[] Folivora_Shape1 = {
            R.attr.shape1CornerRadius, 
            R.attr.shape1CornerRadiusBottomLeft, 
            R.attr.shape1CornerRadiusBottomRight, 
            R.attr.shape1CornerRadiusTopLeft, 
            R.attr.shape1CornerRadiusTopRight, 
            R.attr.shape1GradientAngle, 
            R.attr.shape1GradientCenterColor, 
            R.attr.shape1GradientCenterX, 
            R.attr.shape1GradientCenterY, 
            R.attr.shape1GradientEndColor, 
            R.attr.shape1GradientRadius, 
            R.attr.shape1GradientStartColor, 
            R.attr.shape1GradientType, 
            R.attr.shape1SolidColor, 
            R.attr.shape1SolidHeight, 
            R.attr.shape1SolidSize, 
            R.attr.shape1SolidWidth, 
            R.attr.shape1StokeDashGap, 
            R.attr.shape1StokeDashWidth, 
            R.attr.shape1StrokeColor, 
            R.attr.shape1StrokeWidth, 
            R.attr.shape1Type
        };

        public static final int Folivora_Shape1_shape1Type = 21;

        public static final int Folivora_Shape1_shape1CornerRadius = 0;

        public static final int Folivora_Shape1_shape1CornerRadiusTopLeft = 3;

        public static final int Folivora_Shape1_shape1CornerRadiusTopRight = 4;

        public static final int Folivora_Shape1_shape1CornerRadiusBottomLeft = 1;

        public static final int Folivora_Shape1_shape1CornerRadiusBottomRight = 2;

        public static final int Folivora_Shape1_shape1GradientType = 12;

        public static final int Folivora_Shape1_shape1GradientEndColor = 9;

        public static final int Folivora_Shape1_shape1GradientCenterColor = 6;

        public static final int Folivora_Shape1_shape1GradientStartColor = 11;

        public static final int Folivora_Shape1_shape1GradientAngle = 5;

        public static final int Folivora_Shape1_shape1GradientRadius = 10;

        public static final int Folivora_Shape1_shape1GradientCenterX = 7;

        public static final int Folivora_Shape1_shape1GradientCenterY = 8;

        public static final int Folivora_Shape1_shape1SolidColor = 13;

        public static final int Folivora_Shape1_shape1SolidWidth = 16;

        public static final int Folivora_Shape1_shape1SolidHeight = 14;

        public static final int Folivora_Shape1_shape1SolidSize = 15;

        public static final int Folivora_Shape1_shape1StrokeWidth = 20;

        public static final int Folivora_Shape1_shape1StrokeColor = 19;

        public static final int Folivora_Shape1_shape1StokeDashWidth = 18;

        public static final int Folivora_Shape1_shape1StokeDashGap = 17;

        public static final int[] Folivora_Shape2 = {
            R.attr.shape2CornerRadius, 
            R.attr.shape2CornerRadiusBottomLeft, 
            R.attr.shape2CornerRadiusBottomRight, 
            R.attr.shape2CornerRadiusTopLeft, 
            R.attr.shape2CornerRadiusTopRight, 
            R.attr.shape2GradientAngle, 
            R.attr.shape2GradientCenterColor, 
            R.attr.shape2GradientCenterX, 
            R.attr.shape2GradientCenterY, 
            R.attr.shape2GradientEndColor, 
            R.attr.shape2GradientRadius, 
            R.attr.shape2GradientStartColor, 
            R.attr.shape2GradientType, 
            R.attr.shape2SolidColor, 
            R.attr.shape2SolidHeight, 
            R.attr.shape2SolidSize, 
            R.attr.shape2SolidWidth, 
            R.attr.shape2StokeDashGap, 
            R.attr.shape2StokeDashWidth, 
            R.attr.shape2StrokeColor, 
            R.attr.shape2StrokeWidth, 
            R.attr.shape2Type
        };

        public static final int Folivora_Shape2_shape2Type = 21;

        public static final int Folivora_Shape2_shape2CornerRadius = 0;

        public static final int Folivora_Shape2_shape2CornerRadiusTopLeft = 3;

        public static final int Folivora_Shape2_shape2CornerRadiusTopRight = 4;

        public static final int Folivora_Shape2_shape2CornerRadiusBottomLeft = 1;

        public static final int Folivora_Shape2_shape2CornerRadiusBottomRight = 2;

        public static final int Folivora_Shape2_shape2GradientType = 12;

        public static final int Folivora_Shape2_shape2GradientEndColor = 9;

        public static final int Folivora_Shape2_shape2GradientCenterColor = 6;

        public static final int Folivora_Shape2_shape2GradientStartColor = 11;

        public static final int Folivora_Shape2_shape2GradientAngle = 5;

        public static final int Folivora_Shape2_shape2GradientRadius = 10;

        public static final int Folivora_Shape2_shape2GradientCenterX = 7;

        public static final int Folivora_Shape2_shape2GradientCenterY = 8;

        public static final int Folivora_Shape2_shape2SolidColor = 13;

        public static final int Folivora_Shape2_shape2SolidWidth = 16;

        public static final int Folivora_Shape2_shape2SolidHeight = 14;

        public static final int Folivora_Shape2_shape2SolidSize = 15;

        public static final int Folivora_Shape2_shape2StrokeWidth = 20;

        public static final int Folivora_Shape2_shape2StrokeColor = 19;

        public static final int Folivora_Shape2_shape2StokeDashWidth = 18;

        public static final int Folivora_Shape2_shape2StokeDashGap = 17;

        public static final int[] Folivora_Shape3 = {
            R.attr.shape3CornerRadius, 
            R.attr.shape3CornerRadiusBottomLeft, 
            R.attr.shape3CornerRadiusBottomRight, 
            R.attr.shape3CornerRadiusTopLeft, 
            R.attr.shape3CornerRadiusTopRight, 
            R.attr.shape3GradientAngle, 
            R.attr.shape3GradientCenterColor, 
            R.attr.shape3GradientCenterX, 
            R.attr.shape3GradientCenterY, 
            R.attr.shape3GradientEndColor, 
            R.attr.shape3GradientRadius, 
            R.attr.shape3GradientStartColor, 
            R.attr.shape3GradientType, 
            R.attr.shape3SolidColor, 
            R.attr.shape3SolidHeight, 
            R.attr.shape3SolidSize, 
            R.attr.shape3SolidWidth, 
            R.attr.shape3StokeDashGap, 
            R.attr.shape3StokeDashWidth, 
            R.attr.shape3StrokeColor, 
            R.attr.shape3StrokeWidth, 
            R.attr.shape3Type
        };

        public static final int Folivora_Shape3_shape3Type = 21;

        public static final int Folivora_Shape3_shape3CornerRadius = 0;

        public static final int Folivora_Shape3_shape3CornerRadiusTopLeft = 3;

        public static final int Folivora_Shape3_shape3CornerRadiusTopRight = 4;

        public static final int Folivora_Shape3_shape3CornerRadiusBottomLeft = 1;

        public static final int Folivora_Shape3_shape3CornerRadiusBottomRight = 2;

        public static final int Folivora_Shape3_shape3GradientType = 12;

        public static final int Folivora_Shape3_shape3GradientEndColor = 9;

        public static final int Folivora_Shape3_shape3GradientCenterColor = 6;

        public static final int Folivora_Shape3_shape3GradientStartColor = 11;

        public static final int Folivora_Shape3_shape3GradientAngle = 5;

        public static final int Folivora_Shape3_shape3GradientRadius = 10;

        public static final int Folivora_Shape3_shape3GradientCenterX = 7;

        public static final int Folivora_Shape3_shape3GradientCenterY = 8;

        public static final int Folivora_Shape3_shape3SolidColor = 13;

        public static final int Folivora_Shape3_shape3SolidWidth = 16;

        public static final int Folivora_Shape3_shape3SolidHeight = 14;

        public static final int Folivora_Shape3_shape3SolidSize = 15;

        public static final int Folivora_Shape3_shape3StrokeWidth = 20;

        public static final int Folivora_Shape3_shape3StrokeColor = 19;

        public static final int Folivora_Shape3_shape3StokeDashWidth = 18;

        public static final int Folivora_Shape3_shape3StokeDashGap = 17;

        public static final int[] Folivora_Shape4 = {
            R.attr.shape4CornerRadius, 
            R.attr.shape4CornerRadiusBottomLeft, 
            R.attr.shape4CornerRadiusBottomRight, 
            R.attr.shape4CornerRadiusTopLeft, 
            R.attr.shape4CornerRadiusTopRight, 
            R.attr.shape4GradientAngle, 
            R.attr.shape4GradientCenterColor, 
            R.attr.shape4GradientCenterX, 
            R.attr.shape4GradientCenterY, 
            R.attr.shape4GradientEndColor, 
            R.attr.shape4GradientRadius, 
            R.attr.shape4GradientStartColor, 
            R.attr.shape4GradientType, 
            R.attr.shape4SolidColor, 
            R.attr.shape4SolidHeight, 
            R.attr.shape4SolidSize, 
            R.attr.shape4SolidWidth, 
            R.attr.shape4StokeDashGap, 
            R.attr.shape4StokeDashWidth, 
            R.attr.shape4StrokeColor, 
            R.attr.shape4StrokeWidth, 
            R.attr.shape4Type
        };

        public static final int Folivora_Shape4_shape4Type = 21;

        public static final int Folivora_Shape4_shape4CornerRadius = 0;

        public static final int Folivora_Shape4_shape4CornerRadiusTopLeft = 3;

        public static final int Folivora_Shape4_shape4CornerRadiusTopRight = 4;

        public static final int Folivora_Shape4_shape4CornerRadiusBottomLeft = 1;

        public static final int Folivora_Shape4_shape4CornerRadiusBottomRight = 2;

        public static final int Folivora_Shape4_shape4GradientType = 12;

        public static final int Folivora_Shape4_shape4GradientEndColor = 9;

        public static final int Folivora_Shape4_shape4GradientCenterColor = 6;

        public static final int Folivora_Shape4_shape4GradientStartColor = 11;

        public static final int Folivora_Shape4_shape4GradientAngle = 5;

        public static final int Folivora_Shape4_shape4GradientRadius = 10;

        public static final int Folivora_Shape4_shape4GradientCenterX = 7;

        public static final int Folivora_Shape4_shape4GradientCenterY = 8;

        public static final int Folivora_Shape4_shape4SolidColor = 13;

        public static final int Folivora_Shape4_shape4SolidWidth = 16;

        public static final int Folivora_Shape4_shape4SolidHeight = 14;

        public static final int Folivora_Shape4_shape4SolidSize = 15;

        public static final int Folivora_Shape4_shape4StrokeWidth = 20;

        public static final int Folivora_Shape4_shape4StrokeColor = 19;

        public static final int Folivora_Shape4_shape4StokeDashWidth = 18;

        public static final int Folivora_Shape4_shape4StokeDashGap = 17;

        public static final int[] Folivora_Animation = {
            R.attr.animAutoPlay, 
            R.attr.animDuration, 
            R.attr.animDuration0, 
            R.attr.animDuration1, 
            R.attr.animDuration2, 
            R.attr.animDuration3, 
            R.attr.animDuration4, 
            R.attr.animDuration5, 
            R.attr.animDuration6, 
            R.attr.animDuration7, 
            R.attr.animDuration8, 
            R.attr.animDuration9, 
            R.attr.animFrame0, 
            R.attr.animFrame1, 
            R.attr.animFrame2, 
            R.attr.animFrame3, 
            R.attr.animFrame4, 
            R.attr.animFrame5, 
            R.attr.animFrame6, 
            R.attr.animFrame7, 
            R.attr.animFrame8, 
            R.attr.animFrame9, 
            R.attr.animOneShot
        };

        public static final int Folivora_Animation_animAutoPlay = 0;

        public static final int Folivora_Animation_animDuration = 1;

        public static final int Folivora_Animation_animDuration0 = 2;

        public static final int Folivora_Animation_animDuration1 = 3;

        public static final int Folivora_Animation_animDuration2 = 4;

        public static final int Folivora_Animation_animDuration3 = 5;

        public static final int Folivora_Animation_animDuration4 = 6;

        public static final int Folivora_Animation_animDuration5 = 7;

        public static final int Folivora_Animation_animDuration6 = 8;

        public static final int Folivora_Animation_animDuration7 = 9;

        public static final int Folivora_Animation_animDuration8 = 10;

        public static final int Folivora_Animation_animDuration9 = 11;

        public static final int Folivora_Animation_animFrame0 = 12;

        public static final int Folivora_Animation_animFrame1 = 13;

        public static final int Folivora_Animation_animFrame2 = 14;

        public static final int Folivora_Animation_animFrame3 = 15;

        public static final int Folivora_Animation_animFrame4 = 16;

        public static final int Folivora_Animation_animFrame5 = 17;

        public static final int Folivora_Animation_animFrame6 = 18;

        public static final int Folivora_Animation_animFrame7 = 19;

        public static final int Folivora_Animation_animFrame8 = 20;

        public static final int Folivora_Animation_animFrame9 = 21;

        public static final int Folivora_Animation_animOneShot = 22;

        public static final int[] Folivora_Inset = {
            R.attr.insetAll, 
            R.attr.insetBottom, 
            R.attr.insetDrawable, 
            R.attr.insetLeft, 
            R.attr.insetRight, 
            R.attr.insetTop
        };

        public static final int Folivora_Inset_insetDrawable = 2;

        public static final int Folivora_Inset_insetAll = 0;

        public static final int Folivora_Inset_insetLeft = 3;

        public static final int Folivora_Inset_insetTop = 5;

        public static final int Folivora_Inset_insetRight = 4;

        public static final int Folivora_Inset_insetBottom = 1;

        public static final int[] Folivora_Scale = {
            R.attr.scaleDrawable, 
            R.attr.scaleGravity, 
            R.attr.scaleHeight, 
            R.attr.scaleLevel, 
            R.attr.scaleWidth
        };

        public static final int Folivora_Scale_scaleDrawable = 0;

        public static final int Folivora_Scale_scaleGravity = 1;

        public static final int Folivora_Scale_scaleHeight = 2;

        public static final int Folivora_Scale_scaleWidth = 4;

        public static final int Folivora_Scale_scaleLevel = 3;

        public static final int[] Folivora_Clip = {
            R.attr.clipDrawable, 
            R.attr.clipGravity, 
            R.attr.clipLevel, 
            R.attr.clipOrientation
        };

        public static final int Folivora_Clip_clipDrawable = 0;

        public static final int Folivora_Clip_clipOrientation = 3;

        public static final int Folivora_Clip_clipGravity = 1;

        public static final int Folivora_Clip_clipLevel = 2;

        public static final int[] Folivora_Selector = {
            R.attr.selectorItem0Drawable, 
            R.attr.selectorItem0States, 
            R.attr.selectorItem1Drawable, 
            R.attr.selectorItem1States, 
            R.attr.selectorItem2Drawable, 
            R.attr.selectorItem2States, 
            R.attr.selectorItem3Drawable, 
            R.attr.selectorItem3States, 
            R.attr.selectorItem4Drawable, 
            R.attr.selectorItem4States, 
            R.attr.selectorStateAccelerate, 
            R.attr.selectorStateActivated, 
            R.attr.selectorStateActive, 
            R.attr.selectorStateCheckable, 
            R.attr.selectorStateChecked, 
            R.attr.selectorStateEnabled, 
            R.attr.selectorStateFirst, 
            R.attr.selectorStateFocused, 
            R.attr.selectorStateHovered, 
            R.attr.selectorStateLast, 
            R.attr.selectorStateMiddle, 
            R.attr.selectorStateNormal, 
            R.attr.selectorStatePressed, 
            R.attr.selectorStateSelected, 
            R.attr.selectorStateSingle, 
            R.attr.selectorStateWindowFocused
        };

        public static final int Folivora_Selector_selectorItem0Drawable = 0;

        public static final int Folivora_Selector_selectorItem0States = 1;

        public static final int Folivora_Selector_selectorItem1Drawable = 2;

        public static final int Folivora_Selector_selectorItem1States = 3;

        public static final int Folivora_Selector_selectorItem2Drawable = 4;

        public static final int Folivora_Selector_selectorItem2States = 5;

        public static final int Folivora_Selector_selectorItem3Drawable = 6;

        public static final int Folivora_Selector_selectorItem3States = 7;

        public static final int Folivora_Selector_selectorItem4Drawable = 8;

        public static final int Folivora_Selector_selectorItem4States = 9;

        public static final int Folivora_Selector_selectorStateEnabled = 15;

        public static final int Folivora_Selector_selectorStateNormal = 21;

        public static final int Folivora_Selector_selectorStateFocused = 17;

        public static final int Folivora_Selector_selectorStateChecked = 14;

        public static final int Folivora_Selector_selectorStateSelected = 23;

        public static final int Folivora_Selector_selectorStateSingle = 24;

        public static final int Folivora_Selector_selectorStateFirst = 16;

        public static final int Folivora_Selector_selectorStateMiddle = 20;

        public static final int Folivora_Selector_selectorStateLast = 19;

        public static final int Folivora_Selector_selectorStateCheckable = 13;

        public static final int Folivora_Selector_selectorStateActivated = 11;

        public static final int Folivora_Selector_selectorStateActive = 12;

        public static final int Folivora_Selector_selectorStatePressed = 22;

        public static final int Folivora_Selector_selectorStateAccelerate = 10;

        public static final int Folivora_Selector_selectorStateHovered = 18;

        public static final int Folivora_Selector_selectorStateWindowFocused = 25;

        public static final int[] Folivora_Layer = {
            R.attr.layerItem0Bottom, 
            R.attr.layerItem0Drawable, 
            R.attr.layerItem0Insets, 
            R.attr.layerItem0Left, 
            R.attr.layerItem0Right, 
            R.attr.layerItem0Top, 
            R.attr.layerItem1Bottom, 
            R.attr.layerItem1Drawable, 
            R.attr.layerItem1Insets, 
            R.attr.layerItem1Left, 
            R.attr.layerItem1Right, 
            R.attr.layerItem1Top, 
            R.attr.layerItem2Bottom, 
            R.attr.layerItem2Drawable, 
            R.attr.layerItem2Insets, 
            R.attr.layerItem2Left, 
            R.attr.layerItem2Right, 
            R.attr.layerItem2Top, 
            R.attr.layerItem3Bottom, 
            R.attr.layerItem3Drawable, 
            R.attr.layerItem3Insets, 
            R.attr.layerItem3Left, 
            R.attr.layerItem3Right, 
            R.attr.layerItem3Top, 
            R.attr.layerItem4Bottom, 
            R.attr.layerItem4Drawable, 
            R.attr.layerItem4Insets, 
            R.attr.layerItem4Left, 
            R.attr.layerItem4Right, 
            R.attr.layerItem4Top
        };

        public static final int Folivora_Layer_layerItem0Drawable = 1;

        public static final int Folivora_Layer_layerItem0Insets = 2;

        public static final int Folivora_Layer_layerItem0Left = 3;

        public static final int Folivora_Layer_layerItem0Top = 5;

        public static final int Folivora_Layer_layerItem0Right = 4;

        public static final int Folivora_Layer_layerItem0Bottom = 0;

        public static final int Folivora_Layer_layerItem1Drawable = 7;

        public static final int Folivora_Layer_layerItem1Insets = 8;

        public static final int Folivora_Layer_layerItem1Left = 9;

        public static final int Folivora_Layer_layerItem1Top = 11;

        public static final int Folivora_Layer_layerItem1Right = 10;

        public static final int Folivora_Layer_layerItem1Bottom = 6;

        public static final int Folivora_Layer_layerItem2Drawable = 13;

        public static final int Folivora_Layer_layerItem2Insets = 14;

        public static final int Folivora_Layer_layerItem2Left = 15;

        public static final int Folivora_Layer_layerItem2Top = 17;

        public static final int Folivora_Layer_layerItem2Right = 16;

        public static final int Folivora_Layer_layerItem2Bottom = 12;

        public static final int Folivora_Layer_layerItem3Drawable = 19;

        public static final int Folivora_Layer_layerItem3Insets = 20;

        public static final int Folivora_Layer_layerItem3Left = 21;

        public static final int Folivora_Layer_layerItem3Top = 23;

        public static final int Folivora_Layer_layerItem3Right = 22;

        public static final int Folivora_Layer_layerItem3Bottom = 18;

        public static final int Folivora_Layer_layerItem4Drawable = 25;

        public static final int Folivora_Layer_layerItem4Insets = 26;

        public static final int Folivora_Layer_layerItem4Left = 27;

        public static final int Folivora_Layer_layerItem4Top = 29;

        public static final int Folivora_Layer_layerItem4Right = 28;

        public static final int Folivora_Layer_layerItem4Bottom = 24;

        public static final int[] Folivora_Level = {
            R.attr.levelCurrentLevel, 
            R.attr.levelItem0Drawable, 
            R.attr.levelItem0MaxLevel, 
            R.attr.levelItem0MinLevel, 
            R.attr.levelItem1Drawable, 
            R.attr.levelItem1MaxLevel, 
            R.attr.levelItem1MinLevel, 
            R.attr.levelItem2Drawable, 
            R.attr.levelItem2MaxLevel, 
            R.attr.levelItem2MinLevel, 
            R.attr.levelItem3Drawable, 
            R.attr.levelItem3MaxLevel, 
            R.attr.levelItem3MinLevel, 
            R.attr.levelItem4Drawable, 
            R.attr.levelItem4MaxLevel, 
            R.attr.levelItem4MinLevel
        };

        public static final int Folivora_Level_levelCurrentLevel = 0;

        public static final int Folivora_Level_levelItem0Drawable = 1;

        public static final int Folivora_Level_levelItem0MinLevel = 3;

        public static final int Folivora_Level_levelItem0MaxLevel = 2;

        public static final int Folivora_Level_levelItem1Drawable = 4;

        public static final int Folivora_Level_levelItem1MaxLevel = 5;

        public static final int Folivora_Level_levelItem1MinLevel = 6;

        public static final int Folivora_Level_levelItem2Drawable = 7;

        public static final int Folivora_Level_levelItem2MaxLevel = 8;

        public static final int Folivora_Level_levelItem2MinLevel = 9;

        public static final int Folivora_Level_levelItem3Drawable = 10;

        public static final int Folivora_Level_levelItem3MaxLevel = 11;

        public static final int Folivora_Level_levelItem3MinLevel = 12;

        public static final int Folivora_Level_levelItem4Drawable = 13;

        public static final int Folivora_Level_levelItem4MinLevel = 15;

        public static final int Folivora_Level_levelItem4MaxLevel = 14;

        public static final int[] Folivora_Ripple = {
            R.attr.rippleColor, 
            R.attr.rippleContent, 
            R.attr.rippleMask
        };

        public static final int Folivora_Ripple_rippleMask = 2;

        public static final int Folivora_Ripple_rippleContent = 1;

        public static final int Folivora_Ripple_rippleColor = 0;

    }
}
