-- Sample data for the example and the tests: two insure types, T01 and T02.

INSERT INTO tbl_insure_info (PRODUCT_NUM, PRODUCT_NAME, PRODUCT_TYPE_SMALL, RCM_FLAG) VALUES
    ('P101', 'Critical Care A', 'T01', '1'),
    ('P102', 'Critical Care B', 'T01', '1'),
    ('P103', 'Critical Care C', 'T01', '1'),
    ('P104', 'Critical Care D', 'T01', '0'),
    ('P201', 'Whole Life A',    'T02', '1'),
    ('P202', 'Whole Life B',    'T02', '1'),
    ('P203', 'Whole Life C',    'T02', '0');

-- T01: men take the period that ends at 60, women the longest ending between 70 and 80, then anyone the longest
-- T02: the longest payment, whatever the period
INSERT INTO tbl_rate_rule (INSURE_TYPE_NO, RULE_INDEX, RULE_FLAG, SEX, AGE_VALUE1, AGE_VALUE2) VALUES
    ('T01', 1, '10', 'M', 60, NULL),
    ('T01', 2, '30', 'F', 70, 80),
    ('T01', 3, '20', 'A', NULL, NULL),
    ('T02', 1, '00', 'A', NULL, NULL);

-- P103 has no rate
INSERT INTO tbl_insure_rate (INSURE_NO, SEX, AGE, INSURE_PERIOD, PAYMENT_PERIOD, RATE_VALUE) VALUES
    ('P101', 'M', 30, 30, 20, 10.00),
    ('P101', 'M', 30, 30, 10, 18.00),
    ('P101', 'F', 30, 45, 20, 9.00),
    ('P101', 'A', 30, 55, 20, 12.00),
    ('P102', 'M', 30, 20, 20, 14.00),
    ('P102', 'A', 30, 40, 10, 11.00),
    ('P201', 'A', 30, 0, 10, 20.00),
    ('P201', 'A', 30, 0, 5, 30.00),
    ('P202', 'M', 30, 10, 10, 30.00),
    ('P202', 'A', 30, 20, 5, 40.00);

INSERT INTO tbl_first_index_def (INDEX_ID, INSURE_TYPE_ID, INDEX_TYPE_ID, DEFAULT_VALUE) VALUES
    ('F11', 'T01', 'PRICE', 60),
    ('F12', 'T01', 'SERVICE', 40),
    ('F21', 'T02', 'PRICE', 50),
    ('F22', 'T02', 'SERVICE', 50);

-- S111 and S211 are the price indexes (INDEX_VALUE_FLAG '1'), scored from the rates
INSERT INTO tbl_second_index_def (INDEX_ID, FIRST_INDEX_ID, INDEX_OPTIMAL_FLAG, INDEX_RATIO_VALUE, INDEX_VALUE_FLAG) VALUES
    ('S111', 'F11', 'MIN', 1.00, '1'),
    ('S121', 'F12', 'MAX', 0.60, '0'),
    ('S122', 'F12', 'MIN', 0.40, '0'),
    ('S211', 'F21', 'MIN', 1.00, '1'),
    ('S221', 'F22', 'MAX', 1.00, '0');

INSERT INTO tbl_insure_index_score (INSURE_NO, INDEX_ID, SCORE_VALUE) VALUES
    ('P101', 'S121', 80), ('P101', 'S122', 20),
    ('P102', 'S121', 90), ('P102', 'S122', 25),
    ('P103', 'S121', 70), ('P103', 'S122', 8),
    ('P104', 'S121', 100), ('P104', 'S122', 5),
    ('P201', 'S221', 60),
    ('P202', 'S221', 90),
    ('P203', 'S221', 100);
